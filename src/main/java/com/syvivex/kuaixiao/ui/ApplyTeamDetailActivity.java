/*
 * Shows one team's details and the current user's application to it, and lets the user apply,
 * re-apply after rejection or revocation, or withdraw a pending application. Each request is an
 * EDefaultAsyncTask tagged with a task id. onTask builds and posts the request for that id, and
 * onAfterTask applies the reply. The text of tv_apply_team_excute_apply serves as the application
 * state: applyTeam reads it to pick the action, and replies rewrite it. The personnel record comes
 * from the load or apply reply, and the withdraw request needs it.
 */
package com.syvivex.kuaixiao.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Team;
import com.syvivex.kuaixiao.model.TeamPersonnel;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请团队详情界面
 */
public class ApplyTeamDetailActivity extends EBaseActivity implements View.OnClickListener{
	
    private TextView tv_apply_team_detail;
    private TextView tv_apply_team_name;
    /**
     * Its text is the application state that applyTeam branches on. Only getApplyState and
     * onAfterTask change it.
     */
    private TextView tv_apply_team_excute_apply;
    private LinearLayout ll_apply_team;
    private final int TASK_LOAD = 1;
    private final int TASK_ADD=2;
    private final int TASK_CANCEL=3;
    /**
     * Comes from the "team" intent extra. Its id and name go into the load and apply requests.
     */
    private Team team;
    /**
     * Set from the first record of a load reply or from an apply reply. TASK_CANCEL reads its
     * team_personnel_id, so a withdraw works only after one of those replies has set it.
     */
    private TeamPersonnel personnel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        tv_apply_team_detail = findTextViewById(R.id.tv_apply_team_detail);
        tv_apply_team_name = findTextViewById(R.id.tv_apply_team_name);
        tv_apply_team_excute_apply = findTextViewById(R.id.tv_apply_team_excute_apply);
        ll_apply_team = findLinearLayoutById(R.id.ll_apply_team);
        ll_apply_team.setOnClickListener(this);
    }
    
    private void initData() {
        // The "team" extra must be present, because team is dereferenced on the next line.
        team = (Team) this.getIntent().getSerializableExtra("team");
        tv_apply_team_name.setText(team.getTeam_name());
        tv_apply_team_detail.setText("团队简介："+team.getRemark());
        // Queries this user's application to the team. Until the reply arrives, the label keeps
        // its layout text.
        EDefaultAsyncTask sk = new EDefaultAsyncTask(this, this);
        sk.setTaskId(TASK_LOAD);
        sk.execute();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_apply_team_detail;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_apply_team_detail);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setRightButtonOnClickListener(this);
        mTopBar.setTitelText("团队详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_topbar_let:
            finish();
            break;
        case R.id.ll_apply_team:
            applyTeam();
            break;
        }
    }
    
    private void applyTeam(){
        // Branches on the trimmed label text. "申请" applies at once. "撤销" and "拒绝" ask before
        // re-applying. "通过" only shows a toast. Any other text asks before withdrawing, including
        // "申请中" and the empty string that getApplyState returns for an unknown state.
        if("申请".equals(tv_apply_team_excute_apply.getText().toString().trim())){
            EDefaultAsyncTask sk = new EDefaultAsyncTask(this, this);
            sk.setTaskId(TASK_ADD);
            sk.execute();
        }else if("撤销".equals(tv_apply_team_excute_apply.getText().toString().trim())){
            showApplyAgin();
        }else if("拒绝".equals(tv_apply_team_excute_apply.getText().toString().trim())){
            showApplyAgin();
        }else if("通过".equals(tv_apply_team_excute_apply.getText().toString().trim())){
            showToastMsg("已经通过，暂不能退出团队");
        }else{
            showCancel();
        }
    }
    
    /**
     * The negative button does nothing beyond closing the dialog. The positive button sends the
     * same TASK_ADD request as a first application.
     */
    private void showApplyAgin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示：");
        builder.setMessage("是否重新申请该团队");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EDefaultAsyncTask sk = new EDefaultAsyncTask(ApplyTeamDetailActivity.this, ApplyTeamDetailActivity.this);
                sk.setTaskId(TASK_ADD);
                sk.execute();
            }
        });
        builder.create().show();
    }

    /**
     * Confirms a withdrawal. Only the positive button sends TASK_CANCEL, which posts personnel's
     * id.
     */
    private void showCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示：");
        builder.setMessage("是否取消申请");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EDefaultAsyncTask sk = new EDefaultAsyncTask(ApplyTeamDetailActivity.this, ApplyTeamDetailActivity.this);
                sk.setTaskId(TASK_CANCEL);
                sk.execute();
            }
        });
        builder.create().show();
    }

    @Override
    public Object onTask(Context context, int taskId, Object... params) throws Exception {
        Object res = null;
        switch (taskId) {
        case TASK_LOAD:
            Map<String, Object> loadMap = new HashMap<String, Object>();
            loadMap.put("cust_id", user.getCust_id());
            loadMap.put("team_id", team.getTeam_id());
            res = httpClient.post(Constant.APIURL.QUERY_APPLY_TEAM, loadMap, Result.class);
            break;
        case TASK_ADD:
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cust_id", user.getCust_id());
            map.put("team_id", team.getTeam_id());
            map.put("team_name", team.getTeam_name());
            res = httpClient.post(Constant.APIURL.ADD_APPLY_TEAM, map, Result.class);
            break;
        case TASK_CANCEL:
            Map<String, Object> cancleMap = new HashMap<String, Object>();
            cancleMap.put("team_personnel_id", personnel.getTeam_personnel_id());
            res = httpClient.post(Constant.APIURL.CANCLE_APPLY_TEAM, cancleMap, Result.class);
            break;
        }
        return res;
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object res) {
        if(res != null){
         Result result = (Result) res;
         if(result.getCode().equals("000000")){
             switch (taskId) {
             case TASK_LOAD:
                 List<TeamPersonnel> personnels = result.getResult(new TypeToken<List<TeamPersonnel>>(){}) ;
                 if (personnels != null && personnels.size() > 0) {
                    // Only the first returned record is used. An empty or null list resets the
                    // label to "申请" so the next tap applies directly.
                    personnel = personnels.get(0);
                    tv_apply_team_excute_apply.setText(getApplyState(personnel.getState()));
                 }else{
                     tv_apply_team_excute_apply.setText("申请");
                 }
                 break;
             case TASK_ADD:
                 tv_apply_team_excute_apply.setText("申请中");
                 // The apply reply replaces personnel, so a withdrawal made right after applying
                 // targets the new record.
                 personnel = result.getResult(TeamPersonnel.class);
                 break;
             case TASK_CANCEL:
                 showToastMsg("取消申请成功");
                 // After a withdrawal the label becomes "撤销", so the next tap opens the re-apply
                 // dialog instead of the withdraw one.
                 tv_apply_team_excute_apply.setText("撤销");
                 break;
             }
         }else{
             showToastMsg(result.getMsg());
         }
        }
    }
    
    /**
     * Maps the server state code to a label. For example, "3" gives "拒绝". null or an unlisted code
     * such as "5" gives "".
     */
    private String getApplyState(String state){
        String state_ex="";
        if("1".equals(state)){
            state_ex = "申请中";
        }else if("2".equals(state)){
            state_ex = "通过";
        }else if("3".equals(state)){
            state_ex = "拒绝";
        }else if("4".equals(state)){
            state_ex = "撤销";
        }
        return state_ex;
    }
}
