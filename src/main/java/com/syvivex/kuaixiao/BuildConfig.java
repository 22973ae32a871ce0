package com.syvivex.kuaixiao;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
