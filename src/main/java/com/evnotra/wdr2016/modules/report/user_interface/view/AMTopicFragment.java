package com.evnotra.wdr2016.modules.report.user_interface.view;

import com.evnotra.wdr2016.modules.topic.user_interface.view.AMTopicListFragment;

/**
 * Topics block of the report and graphics tabs.
 */
public class AMTopicFragment extends AMTopicListFragment {
}
