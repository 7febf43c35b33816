/*
 * Marker view type for the about screen; it adds nothing to BaseView.
 */
package com.syretra.location.view.about;

import com.syretra.location.view.base.BaseView;

public interface AboutView extends BaseView {
}
