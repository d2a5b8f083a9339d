/*
 * Feeds a ListView from a list of ChaptersList rows, showing each chapter's title and a shortened
 * view count such as "1.5 k views". getView inflates a new row on every call and formats the count
 * with withSuffix.
 */
package com.belnelia.harivanshpuran;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HarivanshPuranChaptersAdapter extends BaseAdapter {
    View v;
    private Context context;
    private List<ChaptersList> chapters;
    private Long totalViews=0L;


    /**
     * The second argument is not used; the list is stored by reference, so later changes to it
     * appear once the ListView is refreshed.
     */
    public HarivanshPuranChaptersAdapter(Context context, int maiactivity, ArrayList<ChaptersList> chapters) {

        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //Here we'll inflate the layout for a single row.

        v = View.inflate(context, R.layout.employer_jobs_list, null);
        // The row was inflated afresh just above, so the recycled view passed in is never reused.
        TextView chapterTitle = v.findViewById(R.id.readStoryTitle);
        TextView views = v.findViewById(R.id.storyViews);

        if (chapterTitle == null) {
            chapterTitle.setText("No Story Title found");
        } else {

            chapterTitle.setText(chapters.get(i).getTitle());
            // A chapter saved without a views value shows 0 views.
            Long count = chapters.get(i).getViews();
            views.setText(withSuffix(count == null ? 0 : count)+ " views");
        }
        return v;
    }

    /**
     * Picks the power of 1000 from the logarithm: 1500 gives exp 1, so 1.5 and 'k' make "1.5 k";
     * 2500000 gives exp 2 and "2.5 M". Long.MAX_VALUE only reaches exp 6, the last letter.
     * String.format uses the default locale, so the decimal mark can be a comma.
     */
    public static String withSuffix(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c",
                count / Math.pow(1000, exp),
                "kMGTPE".charAt(exp-1));
    }

    /**
     * Buckets the millisecond gap to now: 90000 ms falls under an hour, so 90000 / 60000 = 1 gives
     * "1 minute ago"; a gap under 1 ms, including a future time, returns " just now".
     */
    private String getTimeAgo(long time) {
        long ONE_MINUTE = 60000;
        long ONE_HOUR = 3600000;
        long ONE_DAY = 86400000;
        long now = System.currentTimeMillis();

        long diff = now - time;
        if (diff < 1) {
            return " just now";
        } else if (diff < ONE_MINUTE) {
            long v = diff / 1000;
            return v < 2
                    ? v + " second ago"
                    :v + " seconds ago";
        } else if (diff < ONE_HOUR) {
            long v = diff / ONE_MINUTE;
            return v < 2
                    ? v + " minute ago"
                    :v + " minutes ago";
        } else if (diff < ONE_DAY) {
            long v = diff / ONE_HOUR;
            return v < 2
                    ? v + " hour ago"
                    :v + " hours ago";
        } else {
            long v = diff / ONE_DAY;
            return v < 2
                    ? v + " day ago"
                    :v + " days ago";

        }
    }

}
