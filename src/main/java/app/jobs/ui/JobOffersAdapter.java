/*
 * Builds the job offers screen as one flat RecyclerView list: a header row counting the user's
 * stored requests, an optional tips-and-news block, then one titled section per viewed state, each
 * followed by that state's request rows. buildItems turns the request list and news summary into
 * typed AdapterItem rows, and onBindViewHolder fills each row by its type, drawing a segmented
 * ring whose segments show new versus seen counts. The request count comes from querying
 * OffersProvider for the current user, both at construction and through refreshRequestCount, which
 * relies on the header staying at index 0. Taps are routed to click listeners chosen per row type.
 */
package app.jobs.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.devlomi.circularstatusview.CircularStatusView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.offers.AppUtils;
import app.res.model.AdapterItem;
import app.res.model.CategoryRequests;
import app.res.model.HeaderItem;
import app.res.model.NewsItem;
import app.res.model.NewsSummary;
import app.res.model.RequestItem;
import app.res.model.SectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobOffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Flat row list; as built by buildItems, index 0 is the header.
     */
    public List<AdapterItem> items;
    public NewsSummary summary;
    /**
     * Ring segment colors, resolved once in the constructor and shared by the request, news and
     * header rings.
     */
    public final int seenColor, newColor;

    public JobOffersAdapter(Context context, List<RequestItem> requests, NewsSummary summary) {
        this.context = context;
        this.summary = summary;
        // context must be assigned before this call because buildItems queries the provider and
        // reads strings through it; the colors are not needed yet since buildItems does not read
        // them.
        this.items = buildItems(requests);
        seenColor = context.getResources().getColor(R.color.colorSeenOffers);
        newColor = context.getResources().getColor(R.color.colorNewOffers);
    }

    /**
     * Groups requests by their viewed flag, keeping input order inside each group. Example:
     * requests A (new), B (viewed) and C (new) with a summary of 3 news items give header, news
     * section title, news row, then two request sections, one titled recent holding A and C and
     * one titled viewed holding B, in the order the map yields its keys.
     */
    public final List<AdapterItem> buildItems(List<RequestItem> requests) {
        List<AdapterItem> result = new ArrayList<>();
        int myRequestCount = countRequests();
        Map<Boolean, List<RequestItem>> groups = new HashMap<>();
        for (RequestItem item : requests) {
            Boolean status = item.viewed;
            if (groups.containsKey(status)) {
                groups.get(status).add(item);
            } else {
                List<RequestItem> group = new ArrayList<>();
                group.add(item);
                groups.put(status, group);
            }
        }
        HeaderItem header = new HeaderItem();
        header.count = myRequestCount;
        result.add(header);
        // The news block is added only when a summary exists and counts at least one item, so a
        // null summary or a zero count leaves the header directly followed by the request
        // sections.
        if (summary != null && summary.totalCount > 0) {
            String title = context.getString(R.string.TipsAndNews);
            SectionItem item = new SectionItem();
            item.title = title;
            result.add(item);
            NewsItem newsItem = new NewsItem();
            newsItem.summary = summary;
            result.add(newsItem);
        }
        for (Boolean status : groups.keySet()) {
            // A true viewed flag picks the viewed-requests title, false the recent-requests title.
            String title = status
                    ? context.getString(R.string.ViewedJobRequests)
                    : context.getString(R.string.RecentJobRequests);
            SectionItem item = new SectionItem();
            item.title = title;
            result.add(item);
            for (RequestItem req : groups.get(status)) {
                CategoryRequests request = new CategoryRequests();
                request.request = req;
                result.add(request);
            }
        }
        return result;
    }

    /**
     * Re-counts the user's rows in the provider and redraws only position 0, which buildItems
     * fills with the header; no other row changes.
     */
    public void refreshRequestCount() {
        ((HeaderItem) items.get(0)).count = countRequests();
        notifyItemRangeChanged(0, 1);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row model itself, so the holder chosen in onCreateViewHolder
        // matches the model cast in onBindViewHolder.
        return items.get(position).getType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    // view types: 0 header, 1 section title, 4 request, 5 news
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.offers_header_item_default, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.rv_section_header, parent, false);
                holder = new SectionViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.request_item, parent, false);
                holder = new RequestViewHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.news_item, parent, false);
                holder = new NewsViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RelativeLayout lytBase;
        View.OnClickListener onClick;
        // Request and header rows fall through to the shared setOnClickListener at the end; news
        // and section rows return after binding.
        switch (holder.getItemViewType()) {
            case 4:
                CategoryRequests categoryRequests = (CategoryRequests) items.get(position);
                RequestViewHolder requestHolder = (RequestViewHolder) holder;
                RequestItem reqItem = categoryRequests.request;
                String categoryName = reqItem.name;
                // totalCount sets the number of ring segments and seenCount how many of them are
                // drawn as seen.
                int newCount = reqItem.totalCount;
                int seenCount = reqItem.seenCount;
                requestHolder.groupNameView.setText(categoryName);
                long dateTime = categoryRequests.request.lastPostTime;
                String timeStr = AppUtils.formatRelativeTime(context, dateTime);
                String postDT = String.format(context.getString(R.string.post_date_time), timeStr);
                requestHolder.lastPostDateTimeView.setText(postDT);
                requestHolder.portionView.setPortionsCount(newCount);
                int spacing = portionSpacing(newCount);
                requestHolder.portionView.setPortionSpacing(spacing);
                if (seenCount == newCount) { // all items seen
                    requestHolder.portionView.setPortionsColor(seenColor);
                } else if (seenCount == 0) {  //all items unseen
                    requestHolder.portionView.setPortionsColor(newColor);
                } else {
                    // seenPart holds the unseen count: with 5 items and 2 seen it is 3, so
                    // segments 0 to 2 get the new color and segments 3 and 4 the seen color.
                    int seenPart = newCount - seenCount;
                    for (int p = 0; p < newCount; p++) {
                        int color = p < seenPart
                                ? newColor
                                : seenColor;
                        requestHolder.portionView.setPortionColorForIndex(p, color);
                    }
                }

                String url = categoryRequests.request.photoUrl;
                // Glide shows the default profile photo while loading and when the URL fails to
                // load, and caches both source and transformed images on disk.
                Glide.with(context).load(url)
                        .placeholder(R.drawable.default_profile_photo)
                        .error(R.drawable.default_profile_photo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(requestHolder.groupPhoto);

                lytBase = requestHolder.requestLayout;
                // The preview listener gets the position and both counts as they were at bind
                // time.
                onClick = new PreviewRequestClickListener(this, position, url, newCount, seenCount);
                break;
            case 5:
                NewsItem newsItem = (NewsItem) items.get(position);
                NewsViewHolder newsHolder = (NewsViewHolder) holder;
                NewsSummary summary = newsItem.summary;
                int totalCount = summary.totalCount;
                int seenNewsCount = summary.seenCount;
                newsHolder.portionView.setPortionsCount(totalCount);
                int newsSpacing = portionSpacing(totalCount);
                newsHolder.portionView.setPortionSpacing(newsSpacing);

                if (seenNewsCount == totalCount) { // all items seen
                    newsHolder.portionView.setPortionsColor(seenColor);
                } else if (seenNewsCount == 0) {  //all items unseen
                    newsHolder.portionView.setPortionsColor(newColor);
                } else {
                    // Same split as for requests: the unseen segments come first in the new color,
                    // then the seen ones.
                    int seenPart = totalCount - seenNewsCount;
                    for (int p = 0; p < totalCount; p++) {
                        int color = p < seenPart
                                ? newColor
                                : seenColor;
                        newsHolder.portionView.setPortionColorForIndex(p, color);
                    }
                }

                // The news row sets its own listener and returns, so it skips the shared listener
                // assignment below.
                newsHolder.newsLayout.setOnClickListener(new PreviewNewsClickListener(totalCount, seenNewsCount));
                return;
            case 0:
                HeaderItem headerItem = (HeaderItem) items.get(position);
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                AppUtils.loadProfilePhoto(context, headerHolder.profilePhoto);
                headerHolder.titleView.setText(context.getString(R.string.MyRequest));
                Integer requestCount = headerItem.count;
                // requestCount is the value stored in the header item, not a fresh query;
                // refreshRequestCount is what updates it.
                if (requestCount > 0) {
                    headerHolder.plusIconLayout.setVisibility(View.GONE);

                    headerHolder.portionView.setVisibility(View.VISIBLE);
                    // Each stored request becomes one ring segment, all drawn in the seen color.
                    headerHolder.portionView.setPortionsCount(requestCount);
                    headerHolder.portionView.setPortionsColor(seenColor);
                    String subTitleText = context.getString(R.string.TapToViewYourJobRequests);

                    String userId = AppUtils.getUserId(context);
                    // MAX(created) makes the query return the newest creation time among the
                    // user's rows, so the subtitle reports when the latest request was posted.
                    String[] projection = new String[]{"id", "user_id", "MAX(created) AS created"};
                    String selection = "user_id= ?";
                    Cursor cursor = context.getContentResolver().query(OffersProvider.requestsUri, projection, selection, new String[]{userId}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int id = cursor.getInt(0);
                        // A row whose id reads as 0 keeps the default tap-to-view subtitle instead
                        // of parsing a creation time.
                        if (id > 0) {
                            String createTimeStamp = cursor.getString(cursor.getColumnIndex("created"));
                            // created is read as text and parsed as a long timestamp for the
                            // relative-time formatter.
                            long created = Long.parseLong(createTimeStamp);
                            String timestamp = AppUtils.formatRelativeTime(context, created);
                            subTitleText = String.format(context.getString(R.string.post_date_time), timestamp);
                        }
                    }
                    cursor.close();

                    headerHolder.subTitleView.setText(subTitleText);
                    headerHolder.moreButton.setVisibility(View.VISIBLE);

                    spacing = portionSpacing(requestCount);
                    headerHolder.portionView.setPortionSpacing(spacing);
                } else {
                    // INVISIBLE keeps the ring's space in the layout; with no requests the row
                    // shows the plus icon and the add prompt, and the more button is removed.
                    headerHolder.portionView.setVisibility(View.INVISIBLE);
                    headerHolder.plusIconLayout.setVisibility(View.VISIBLE);
                    headerHolder.subTitleView.setText(context.getString(R.string.TapToAddJobRequest));
                    headerHolder.moreButton.setVisibility(View.GONE);
                }
                lytBase = headerHolder.headerLayout;
                // The header listener receives the same count that chose between the two layouts
                // above.
                onClick = new RequestClickListener(this, requestCount);
                break;
            case 1:
                SectionItem sectionItem = (SectionItem) items.get(position);
                ((SectionViewHolder) holder).titleView.setText(sectionItem.title);
                // Section titles get no click handling.
                return;
            default:
                return;
        }
        // Reached only from the request and header cases, which both assign lytBase and onClick.
        lytBase.setOnClickListener(onClick);
    }

    /**
     * Counts every row stored for the current user in the requests table of OffersProvider; the
     * three projected columns are not read, only the cursor's row count.
     */
    public final int countRequests() {
        String userId = AppUtils.getUserId(context);
        String[] projection = new String[]{"request_id", "user_id", "status"};
        String selection = "user_id= ?";
        Cursor cursor = context.getContentResolver().query(OffersProvider.requestsUri, projection, selection, new String[]{userId}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Denser rings get thinner gaps: below 15 segments the spacing is 12, below 30 it is 8, below
     * 50 it is 6, and 50 or more gives 3; for example 20 requests give 8.
     */
    public final int portionSpacing(int portionsCount) {
        int spacing;
        if (portionsCount < 15) {
            spacing = 12;
        } else if (portionsCount < 30) {
            spacing = 8;
        } else if (portionsCount < 50) {
            spacing = 6;
        } else {
            spacing = 3;
        }
        return spacing;
    }

    /**
     * Holds both the ring and the plus icon because the header binding shows one or the other
     * depending on the request count.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout headerLayout;
        public CircularStatusView portionView;
        public FrameLayout plusIconLayout;
        public CircleImageView profilePhoto;
        public TextView titleView, subTitleView;
        public ImageView moreButton;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.lytHeader);
            portionView = itemView.findViewById(R.id.circularPortion);
            plusIconLayout = itemView.findViewById(R.id.flPlusIcon);
            profilePhoto = itemView.findViewById(R.id.ivProfilePhoto);
            titleView = itemView.findViewById(R.id.tvTitle);
            subTitleView = itemView.findViewById(R.id.tvSubTitle);
            moreButton = itemView.findViewById(R.id.imgMore);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvSectionTitle);
        }

    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout newsLayout;
        public CircularStatusView portionView;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            newsLayout = itemView.findViewById(R.id.lytNews);
            portionView = itemView.findViewById(R.id.circularPortion);
        }

    }

    /**
     * Row holder for one request: photo, name, last post time and its seen and new ring.
     */
    public static class RequestViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout requestLayout;
        public CircleImageView groupPhoto;
        public TextView groupNameView, lastPostDateTimeView;
        public CircularStatusView portionView;

        public RequestViewHolder(@NonNull View itemView) {
            super(itemView);
            requestLayout = itemView.findViewById(R.id.lytRequest);
            groupPhoto = itemView.findViewById(R.id.ivGroupPhoto);
            portionView = itemView.findViewById(R.id.circularPortion);
            groupNameView = itemView.findViewById(R.id.tvGroupName);
            lastPostDateTimeView = itemView.findViewById(R.id.tvLastPostDateTime);
        }
    }

}
