package com.obdera.baseui.activity.views;

/**
 * The same state overlay as LoadingView, under the name the base screens give their "bottom
 * view".
 */
public interface ErrorView extends LoadingView {
}
