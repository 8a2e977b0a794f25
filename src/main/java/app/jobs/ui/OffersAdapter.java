/*
 * Turns a list of job categories into a flat list of rows for a RecyclerView: one header with the
 * user's offer count, an optional native ad, then a titled section for viewed and one for not yet
 * viewed categories, each followed by its category rows. The getType value of each row picks the
 * holder in onCreateViewHolder and the cast in onBindViewHolder, so the two switches and the
 * AdapterItem types must agree. The header count and its subtitle come from queries to the offers
 * content provider for the current user id, and refreshHeader recounts and redraws only position
 * 0. The colours for seen and new portions are read once in the constructor.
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
import com.belvefen.ads.TemplateView;
import com.belvefen.data.OffersProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.nativead.NativeAd;
import com.devlomi.circularstatusview.CircularStatusView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.res.model.AdItem;
import app.res.model.CategoryOffers;
import app.res.model.HeaderItem;
import app.res.model.JobCategoryItem;
import app.res.model.AdapterItem;
import app.res.model.SectionItem;
import app.offers.AppUtils;

public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AdapterItem> items;
    public final Context context;
    public final int seenColor;
    public final int newColor;

    public OffersAdapter(Context context, List<JobCategoryItem> offers) {
        this.context = context;
        // The list is built before the colour fields are set, which works because buildItems only
        // needs context; passing a null ad means the first list never holds an ad row.
        items = buildItems(offers, null);
        seenColor = context.getResources().getColor(R.color.colorSeenOffers);
        newColor = context.getResources().getColor(R.color.colorNewOffers);
    }

    /**
     * Returns a new list and does not assign it to items. The header always comes first, so
     * refreshHeader can find it at index 0; with an empty category list the result is just the
     * header, plus the ad row when one is given.
     */
    public final List<AdapterItem> buildItems(List<JobCategoryItem> categories, NativeAd adHandle) {

        List<AdapterItem> offers = new ArrayList<>();
        // Runs a provider query each time the list is built, so the header count reflects stored
        // offers, not the size of categories.
        int offersCount = countOffers();

        // Group categories by whether they have been viewed
        HashMap<Boolean, List<JobCategoryItem>> hashMap = new HashMap<>();
        for (JobCategoryItem category : categories) {
            Boolean isViewed = category.viewed;
            if (hashMap.containsKey(isViewed)) {
                List<JobCategoryItem> list = hashMap.get(isViewed);
                list.add(category);
            } else {
                List<JobCategoryItem> list = new ArrayList<>();
                list.add(category);
                hashMap.put(isViewed, list);
            }
        }


        HeaderItem headerItem = new HeaderItem();
        headerItem.count = offersCount;
        offers.add(headerItem);

        if (adHandle != null) {
            AdItem adItem = new AdItem();
            adItem.nativeAd = adHandle;
            offers.add(adItem);
        }

        // Sections appear in the map's key iteration order, not the order of the input list;
        // within a section, categories keep their input order. A key exists only if some category
        // has that value, so a section title never appears with no rows under it.
        for (Boolean isViewed : hashMap.keySet()) {

            SectionItem section = new SectionItem();
            String sectionTitle = isViewed ? context.getString(R.string.ViewedOffers) : context.getString(R.string.RecentOffers);
            section.title = sectionTitle;
            offers.add(section);

            for (JobCategoryItem category : hashMap.get(isViewed)) {
                CategoryOffers item = new CategoryOffers();
                item.category = category;
                offers.add(item);
            }
        }


        return offers;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public static class OfferViewHolder extends RecyclerView.ViewHolder {

        public TextView groupName;
        public CircleImageView photo;
        public CircularStatusView portionView;
        public TextView lastPostDateTime;
        public RelativeLayout layout;


        public OfferViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.lytOffer);
            photo = itemView.findViewById(R.id.ivGroupPhoto);
            portionView = itemView.findViewById(R.id.circularPortion);
            groupName = itemView.findViewById(R.id.tvGroupName);
            lastPostDateTime = itemView.findViewById(R.id.tvLastPostDateTime);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public CircularStatusView portionView;
        public FrameLayout plusIcon;
        public CircleImageView photo;
        public TextView title;
        public TextView subtitle;
        public ImageView moreIcon;
        public RelativeLayout layout;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.lytHeader);
            portionView = itemView.findViewById(R.id.circularPortion);
            plusIcon = itemView.findViewById(R.id.flPlusIcon);
            photo = itemView.findViewById(R.id.ivProfilePhoto);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubTitle);
            moreIcon = itemView.findViewById(R.id.imgMore);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public SectionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvSectionTitle);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder{

        public TemplateView adView;

        public AdViewHolder(View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.my_template);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any type other than 0, 1, 2 or 6, so every AdapterItem has to report one
        // of these codes.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.offers_header_item_default, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.rv_section_header, parent, false);
                viewHolder = new SectionViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.offer_request_item, parent, false);
                viewHolder = new OfferViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.rv_ad_item, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * Assumes items still starts with the HeaderItem that buildItems puts there; it re-runs the
     * count query and rebinds only that row, leaving sections and offers as they were.
     */
    public void refreshHeader() {
        HeaderItem headerItem = (HeaderItem) items.get(0);
        headerItem.count = countOffers();
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's type, which RecyclerView set from getItemViewType for this
        // position, so the cast of items.get(position) in each case matches the holder.
        switch (holder.getItemViewType()) {

            case 0:
                HeaderItem headerItem = (HeaderItem) items.get(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                AppUtils.loadProfilePhoto(context, headerViewHolder.photo);
                headerViewHolder.title.setText(context.getString(R.string.MyOffers));
                Integer opportunities = headerItem.count;

                // A positive count shows a ring with one portion per offer, all in the seen
                // colour; zero or less hides the ring while keeping its space, and shows the plus
                // icon and the add prompt instead.
                if (opportunities > 0) {

                    headerViewHolder.plusIcon.setVisibility(View.GONE);
                    headerViewHolder.portionView.setVisibility(View.VISIBLE);
                    headerViewHolder.portionView.setPortionsCount(opportunities);
                    headerViewHolder.portionView.setPortionsColor(seenColor);

                    String lastDateTimeOfferStr = context.getString(R.string.TapToViewYourJobOffers);
                    String userID = AppUtils.getUserId(context);
                    String[] projection = {
                            "id",
                            "user_id",
                            "MAX(created) AS created"
                    };

                    // Limit 1 is part of the selection string, and the projection asks for
                    // MAX(created) as the created column, so the first row is expected to carry
                    // the newest creation time.
                    String whereClause = "user_id= ? Limit 1";

                    Cursor cursor;
                    cursor = context.getContentResolver().query(OffersProvider.offersUri, projection, whereClause, new String[]{userID}, null);

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Column 0 is id; only a positive value leads to parsing the created
                        // column as a long and formatting it as a relative time, otherwise the
                        // tap-to-view prompt stays as the subtitle.
                        long msec = cursor.getInt(0);
                        if (msec > 0) {
                            msec = Long.parseLong(cursor.getString(cursor.getColumnIndex("created")));
                            lastDateTimeOfferStr = String.format(context.getString(R.string.post_date_time), AppUtils.formatRelativeTime(context, msec));
                        }
                    }
                    if (cursor != null)
                        cursor.close();

                    headerViewHolder.subtitle.setText(lastDateTimeOfferStr);
                    headerViewHolder.moreIcon.setVisibility(View.VISIBLE);

                    // Tighter spacing the more portions there are
                    if (opportunities < 15) {
                        headerViewHolder.portionView.setPortionSpacing(12);
                    } else if (opportunities < 30) {
                        // Counts from 15 to 29 land here; for example 20 offers give spacing 8,
                        // while 60 would fall through to 3.
                        headerViewHolder.portionView.setPortionSpacing(8);
                    } else if (opportunities < 50) {
                        headerViewHolder.portionView.setPortionSpacing(6);
                    } else {
                        headerViewHolder.portionView.setPortionSpacing(3);
                    }
                } else {
                    headerViewHolder.portionView.setVisibility(View.INVISIBLE);
                    headerViewHolder.plusIcon.setVisibility(View.VISIBLE);
                    headerViewHolder.subtitle.setText(context.getString(R.string.TapToAddJobOffer));
                    headerViewHolder.moreIcon.setVisibility(View.GONE);
                }

                // The listener receives the count as of this bind; it changes only when the header
                // is rebound, for example through refreshHeader.
                headerViewHolder.layout.setOnClickListener(new MyOffersClickListener(this, opportunities));
                break;
            case 1:
                SectionItem sectionItem = (SectionItem) items.get(position);
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                sectionViewHolder.title.setText(sectionItem.title);
                break;
            case 2:
                CategoryOffers offer = (CategoryOffers) items.get(position);
                OfferViewHolder offerViewHolder = (OfferViewHolder) holder;
                String groupName = offer.category.name;
                String photoUrl = offer.category.logo;
                // portionsCount is the number of ring segments and seenCount how many of them
                // count as seen; the colouring below relies on seenCount lying between 0 and
                // portionsCount.
                int portions = offer.category.portionsCount;
                int portionsSeen = offer.category.seenCount;
                offerViewHolder.groupName.setText(groupName);
                long msec = offer.category.lastPostTime;
                final String dateTime = String.format(context.getString(R.string.post_date_time), AppUtils.formatRelativeTime(context, msec));
                offerViewHolder.lastPostDateTime.setText(dateTime);
                offerViewHolder.portionView.setPortionsCount(portions);
                offerViewHolder.portionView.setPortionSpacing(12);

                // All seen and none seen each take a single colour for the whole ring; a category
                // with zero portions and zero seen matches the first test and is coloured as seen.
                if (portionsSeen == portions) {
                    offerViewHolder.portionView.setPortionsColor(seenColor);
                } else if (portionsSeen == 0) {
                    offerViewHolder.portionView.setPortionsColor(newColor);
                } else {
                    // Unseen portions first, then the seen ones
                    int portionNew = portions - portionsSeen;
                    // With 5 portions and 2 seen, portionNew is 3, so indices 0 to 2 get the new
                    // colour and indices 3 and 4 get the seen colour.
                    for (int i = 0; i < portions; i++) {
                        if (i < portionNew) {
                            offerViewHolder.portionView.setPortionColorForIndex(i, newColor);
                        } else {
                            offerViewHolder.portionView.setPortionColorForIndex(i, seenColor);
                        }
                    }
                }

                // The listener is given the adapter position and both counts as they were when
                // this row was bound.
                offerViewHolder.layout.setOnClickListener(new PreviewOfferClickListener(this, position, portions, portionsSeen));

                Glide.with(context).load(photoUrl)
                        .placeholder(R.drawable.default_picture_loading)
                        .error(R.drawable.default_picture_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(offerViewHolder.photo);
                break;
            case 6:
                AdItem adItem = (AdItem) items.get(position);
                AdViewHolder adViewHolder = (AdViewHolder)holder;
                // The native ad object comes straight from the AdItem that buildItems created from
                // its adHandle argument.
                adViewHolder.adView.setNativeAd(adItem.nativeAd);
                break;
        }
    }

    /**
     * Counts this user's offer rows whose status is not 4 by taking the number of rows the
     * provider returns; the projected columns are never read.
     */
    public final int countOffers() {

        String userID = AppUtils.getUserId(context);
        String whereClause = "user_id= ? AND status != 4";

        String[] projection = {
                "offer_id",
                "user_id",
                "status"
        };

        Cursor cursor = context.getContentResolver().query(OffersProvider.offersUri, projection, whereClause, new String[]{userID}, null);

        int opportunities = cursor.getCount();
        cursor.close();
        return opportunities;
    }

    @Override
    public int getItemCount() {
        // items is public and not final, so a null list is reported as zero rows instead of
        // failing.
        return items != null ? items.size() : 0;
    }
}
