/*
 * Shows the children of one AMQuickLink as a list and routes taps on them. An entry with a PDF
 * reference opens PdfViewerActivity at that reference's page. Otherwise an entry with a URL opens
 * in a browser through ACTION_VIEW, and otherwise an entry with children opens as a nested list
 * through the host AMQuickLinkActivity. An entry that has none of these does nothing. setLink
 * stores the link both in the field and in the fragment arguments, and onCreate reads it back from
 * the arguments, so a fragment rebuilt by the fragment manager still has its link.
 */
package com.evnotra.wdr2016.modules.quick_links.user_interface.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.presenter.AMSimpleListWithImagesAdapter;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLink;
import com.evnotra.wdr2016.modules.pdf.view.PdfViewerActivity;

public class AMQuickLinkFragment extends Fragment {

    /**
     * Must be set through setLink before the view is created, because onCreateView reads its
     * children.
     */
    private AMQuickLink link;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the fragment manager recreates gets its link back from the arguments.
        if (getArguments() != null) {
            link = (AMQuickLink) getArguments().getSerializable("link");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters declared on the root element are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_quick_link, null, false);
        if (v != null) {
            final ListView linksListView = (ListView) v.findViewById(R.id.quick_links_list);

            final AMSimpleListWithImagesAdapter adapter = new AMSimpleListWithImagesAdapter(getActivity(), link.getChildren(), R.layout.list_quick_link_text_item, R.layout.list_quick_link_text_with_image_item);

            linksListView.setAdapter(adapter);
            linksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Taps that arrive after the fragment is detached are ignored, since
                    // getActivity() is then null.
                    if (getActivity() != null) {
                        // This local shadows the field: it is the tapped child, not the list's own
                        // link.
                        AMQuickLink link = adapter.getItem(position);
                        if (link.getReference() != null) {
                            int pageNumber = link.getReference().getPage();
                            PdfViewerActivity.startWithPath(getActivity(), link.getReference(), pageNumber);
                        } else if (link.getUrl() != null) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl()));
                            startActivity(browserIntent);
                        } else if (link.getChildren() != null) {
                            ((AMQuickLinkActivity) getActivity()).openQuickLink(link);
                        }
                    }
                }
            });
        }

        return v;
    }

    public AMQuickLink getLink() {
        return link;
    }

    /**
     * Call this before the fragment is added, since Android refuses setArguments once the
     * fragment's state is saved; the arguments copy is what survives recreation.
     */
    public void setLink(AMQuickLink link) {
        this.link = link;
        Bundle args = new Bundle();
        args.putSerializable("link", link);
        setArguments(args);
    }
}
