package com.daldavel.wrapper.module;

/**
 * The platform notice slot of the activity (WrapperActivity.wrapperNotice); this version shows no
 * platform notice, so it holds no members.
 */
public class Notice {
}
