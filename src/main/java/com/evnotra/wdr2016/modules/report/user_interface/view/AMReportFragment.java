package com.evnotra.wdr2016.modules.report.user_interface.view;

import com.evnotra.wdr2016.modules.graphics.user_interface.view.AMGraphicsFragment;

/**
 * The report tab: the same blocks as the graphics tab, over the report rows.
 */
public class AMReportFragment extends AMGraphicsFragment {

    /**
     * Only the filter differs from the graphics tab.
     */
    @Override
    protected String getFilter() {
        return "in_report";
    }
}
