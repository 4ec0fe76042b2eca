/*
 * Key messages under the filter, read as a reading list through a query and loader ids of its own.
 */
package com.evnotra.wdr2016.modules.report.user_interface.view;

import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingFragment;

/**
 * Key messages of the filter, shown as reading-list rows.
 */
public class AMKeyMessagesFragment extends AMReadingFragment {

    @Override
    protected void setId() {
        // in_report gets loader id 1 and any other filter gets 101, so the two lists never share a
        // loader.
        if (filter.equals("in_report")) {
            fragmentId = 1;
        } else {
            fragmentId = 101;
        }
    }

    @Override
    protected String getSqlQuery() {
        return String.format("SELECT *, c.id as identifier FROM content c inner join " +
                "sections s on c.section_id = s.id WHERE c.%1$s=1 AND c.is_key_message=1 ORDER BY c.section_id ASC, c.id ASC", filter);
    }
}
