/*
 * Builds a scrolling page that holds four child list fragments for keywords, topics, sections and
 * key messages. Each one goes into its own container and gets the same filter from getFilter. The
 * fragment saves the scroll offset when pageScrolled is called and smoothly restores it when
 * pageSelected is called, so the page comes back where the user left it. Both callbacks depend on
 * scrollView, which is set only after onCreateView has run and found the container view.
 */
package com.evnotra.wdr2016.modules.graphics.user_interface.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMenuFragment;
import com.evnotra.wdr2016.modules.report.user_interface.view.AMKeyMessagesFragment;
import com.evnotra.wdr2016.modules.report.user_interface.view.AMKeywordsFragment;
import com.evnotra.wdr2016.modules.report.user_interface.view.AMSectionFragment;
import com.evnotra.wdr2016.modules.report.user_interface.view.AMTopicFragment;

public class AMGraphicsFragment extends AMMenuFragment{

    private ScrollView scrollView;
    private int scrollState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent passed, the root's XML layout parameters are not resolved against
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_graphics, null, false);

        if(view != null){

            scrollView = (ScrollView) view.findViewById(R.id.container);

            // Each child list uses the same filter, "in_data" here, and each is tagged with its class
            // name so it can be found in the child fragment manager.
            AMKeywordsFragment keywordsFragment = new AMKeywordsFragment();
            keywordsFragment.setFilter(getFilter());
            // replace() removes whatever child is already in that container, so calling
            // onCreateView again swaps the child rather than stacking a second copy.
            getChildFragmentManager().beginTransaction().replace(R.id.keywords_container, keywordsFragment, AMKeywordsFragment.class.getSimpleName()).commit();

            AMTopicFragment topicFragment = new AMTopicFragment();
            topicFragment.setFilter(getFilter());
            getChildFragmentManager().beginTransaction().replace(R.id.topic_container, topicFragment, AMTopicFragment.class.getSimpleName()).commit();

            AMSectionFragment sectionFragment = new AMSectionFragment();
            sectionFragment.setFilter(getFilter());
            getChildFragmentManager().beginTransaction().replace(R.id.section_container, sectionFragment, AMSectionFragment.class.getSimpleName()).commit();

            AMKeyMessagesFragment keyMessagesFragment = new AMKeyMessagesFragment();
            keyMessagesFragment.setFilter(getFilter());
            getChildFragmentManager().beginTransaction().replace(R.id.key_messages_container, keyMessagesFragment, AMKeyMessagesFragment.class.getSimpleName()).commit();
        }

        return view;
    }

    /**
     * The rows this tab shows; the report tab overrides it.
     */
    protected String getFilter() {
        return "in_data";
    }

    @Override
    public void pageScrolled() {
        super.pageScrolled();

        if(scrollView != null){
            // Saves the current vertical offset; it stays 0 until the first call.
            scrollState = scrollView.getScrollY();
        }
    }

    @Override
    public void pageSelected() {
        super.pageSelected();

        if(scrollView != null){
            // Scrolls back to the saved offset, or to the top if nothing has been saved yet.
            scrollView.smoothScrollTo(0, scrollState);
        }
    }

}
