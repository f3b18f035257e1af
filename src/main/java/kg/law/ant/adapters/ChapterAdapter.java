/*
 * Shows chapters as cards, each with its upper-cased name and title and the names of its articles.
 * Tapping a card starts ChapterActivity with the chapter's id and this adapter's part, then slides
 * it in through the host activity. refresh replaces the contents of the list object the adapter
 * was given, in place, and redraws every row.
 */
package kg.law.ant.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import kg.law.ant.R;
import kg.law.ant.activities.ChapterActivity;
import kg.law.ant.models.Article;
import kg.law.ant.models.Chapter;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {

    private List<Chapter> chapterList;
    private Activity activity;
    /**
     * null unless the four-argument constructor is used; it is sent to ChapterActivity as is.
     */
    private String part;
    /**
     * Must not be null, because equalsIgnoreCase is called on it when binding; "normal" unless a
     * constructor sets it. Only the four-argument constructor sets both this and part.
     */
    private String fontSize = "normal";

    /**
     * This constructor leaves activity null, while the card click calls overridePendingTransition
     * on it.
     */
    public ChapterAdapter(List<Chapter> chapterList) {
        this.chapterList = chapterList;
    }

    public ChapterAdapter(Activity activity, List<Chapter> chapterList) {
        this.activity = activity;
        this.chapterList = chapterList;
    }

    public ChapterAdapter(Activity activity, List<Chapter> chapterList, String fontSize) {
        this.activity = activity;
        this.chapterList = chapterList;
        this.fontSize = fontSize;
    }

    public ChapterAdapter(Activity activity, List<Chapter> chapterList, String part, String fontSize) {
        this.activity = activity;
        this.chapterList = chapterList;
        this.part = part;
        this.fontSize = fontSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_chapter, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Chapter chapter = chapterList.get(position);
        List<Article> articleList = chapter.getArticleList();
        String articlesStr = "";

        // A chapter with no articles shows an empty article line.
        if (articleList.size() > 0)
            articlesStr = chapter.getArticlesNameList(articleList);


        // Sizes are in scaled pixels and smaller than ArticleAdapter's for the same setting; an
        // unknown value leaves a reused row's size unchanged.
        if (fontSize.equalsIgnoreCase("small")) {
            holder.tvChapterName.setTextSize(10);
            holder.tvArticleList.setTextSize(9);
        } else if (fontSize.equalsIgnoreCase("normal")) {
            holder.tvChapterName.setTextSize(14);
            holder.tvArticleList.setTextSize(13);
        } else if (fontSize.equalsIgnoreCase("large")) {
            holder.tvChapterName.setTextSize(18);
            holder.tvArticleList.setTextSize(17);
        }

        // The name and title go on two lines, and both are upper-cased together.
        holder.tvChapterName.setText((chapter.getName() + "\n" + chapter.getTitle()).toUpperCase());
        holder.tvArticleList.setText(articlesStr);
        // A new listener is set on every bind, so a reused card always opens the chapter it
        // currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.context, ChapterActivity.class);
                // The keys "chapter_id" and "part" are the ones ChapterActivity reads in
                // getIntents.
                intent.putExtra("chapter_id", chapter.getId());
                intent.putExtra("part", part);
                holder.context.startActivity(intent);
                // Slides in from the right; ChapterActivity's back handling uses the reverse pair.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    public void refresh(List<Chapter> chapters) {
        // Contents are copied into the existing list object instead of replacing it.
        chapterList.clear();
        chapterList.addAll(chapters);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final CardView cardView;
        private final TextView tvChapterName;
        private final TextView tvArticleList;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            tvChapterName = (TextView) itemView.findViewById(R.id.tvChapterName);
            tvArticleList = (TextView) itemView.findViewById(R.id.tvArticleList);
        }
    }
}
