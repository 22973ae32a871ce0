package com.syvivex.kuaixiao.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Shows thumbnails in Fresco views.
 */
public class FrescoUtils {

	/**
	 * Loads url decoded at about width x height pixels, so large pictures stay small in memory.
	 */
	public static void showThumb(SimpleDraweeView view, String url, int width, int height) {
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
				.setResizeOptions(new ResizeOptions(width, height)).build();
		view.setController(Fresco.newDraweeControllerBuilder()
				.setOldController(view.getController()).setImageRequest(request)
				.build());
	}

	/**
	 * Shows the image file at path.
	 */
	public static void showThumbLocal(SimpleDraweeView view, String path) {
		view.setImageURI(Uri.fromFile(new File(path)));
	}
}
