/*
 * Callbacks the history presenter uses to redraw, report no positions, or close.
 */
package com.syretra.location.view.history;

import com.syretra.location.view.base.BaseView;

public interface HistoryView extends BaseView {

	void updateMapHistory();

	void showNoPositions();

	void close();

}
