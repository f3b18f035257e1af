/*
 * Shows articles, name and info, in a RecyclerView, filters them by a lowercase substring, and
 * marks matches with a yellow background. filter stores the query in searchedText and rebuilds the
 * shown list, and onBindViewHolder then passes each text through highlight while searchedText is
 * not empty. A font size string chosen at construction sets the row text sizes. Both constructors
 * keep the caller's list object as the shown list, so filter and refresh change it for the caller
 * as well.
 */
package kg.law.ant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kg.law.ant.R;
import kg.law.ant.models.Article;

/**
 * Holds two lists: checkList is the full snapshot taken at construction or refresh, and
 * articleList is what is shown. Filtering always rebuilds articleList from checkList.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    private List<Article> articleList;
    private ArrayList<Article> checkList;
    /**
     * Empty means no active search, so rows are bound as plain text.
     */
    private String searchedText = "";
    private String fontSize = "normal";

    public ArticleAdapter(List<Article> articleList) {
        this.articleList = articleList;
        checkList = new ArrayList<>();
        checkList.addAll(this.articleList);
    }

    /**
     * fontSize must not be null, because onBindViewHolder calls equalsIgnoreCase on it. The
     * one-argument constructor leaves it "normal".
     */
    public ArticleAdapter(List<Article> articleList, String fontSize) {
        this.articleList = articleList;
        this.fontSize = fontSize;
        checkList = new ArrayList<>();
        // The copy is made at construction and again on refresh; later filters search this
        // snapshot.
        checkList.addAll(this.articleList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_article, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position indexes the filtered list, not the full snapshot.
        final Article article = articleList.get(position);
        String strName = article.getName();
        String strInfo = article.getInfo();

        if (!searchedText.isEmpty()) {
            holder.tvArticleName.setText(highlight(searchedText, strName));
            holder.tvArticleInfo.setText(highlight(searchedText, strInfo));

        } else {
            holder.tvArticleName.setText(strName);
            holder.tvArticleInfo.setText(strInfo);
        }
            // Sizes are in scaled pixels. A value other than the three names sets no size, so a
            // reused row keeps the size it had before.
            if (fontSize.equalsIgnoreCase("small")) {
                holder.tvArticleName.setTextSize(16);
                holder.tvArticleInfo.setTextSize(12);
            } else if (fontSize.equalsIgnoreCase("normal")) {
                holder.tvArticleName.setTextSize(20);
                holder.tvArticleInfo.setTextSize(16);
            } else if (fontSize.equalsIgnoreCase("large")) {
                holder.tvArticleName.setTextSize(24);
                holder.tvArticleInfo.setTextSize(18);
            }
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    public void refresh(List<Article> articles) {
        // Both lists get the new articles, so a later filter searches them instead of the old
        // snapshot.
        checkList.clear();
        checkList.addAll(articles);
        articleList.clear();
        articleList.addAll(articles);
        notifyDataSetChanged();
    }

    // Filters articles by info or name
    public void filter(String charText) {
        // Lowercasing here means matching ignores case; the stored query is already lowercase for
        // highlight.
        charText = charText.toLowerCase(Locale.getDefault());
        searchedText = charText;
        Log.d("Search_result", searchedText);
        articleList.clear();

        // An empty query puts back every article from the snapshot, in its original order.
        if (charText.length() == 0) {
            articleList.addAll(checkList);
        } else {
            for (Article article : checkList) {
                // Info is checked first, and else-if ensures an article matching in both info and
                // name is added only once.
                if (article.getInfo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    articleList.add(article);
                    highlight(charText, article.getInfo());
                } else if (article.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    articleList.add(article);
                    highlight(charText, article.getName());
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final CardView cardViewArticle;
        private final TextView tvArticleName;
        private final TextView tvArticleInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            cardViewArticle = (CardView) itemView.findViewById(R.id.cardViewArticle);
            tvArticleName = (TextView) itemView.findViewById(R.id.tvArticleName);
            tvArticleInfo = (TextView) itemView.findViewById(R.id.tvArticleInfo);
        }
    }


    /* Function for highlighting searched text in article info and title */
    public static CharSequence highlight(String search, String originalText) {
        // Accents are removed from the text before searching, but the spans go on the original
        // text at the same indices. For example, searching "ab" in "xABab": normalized "xabab"
        // matches at 1 and then at 3, giving spans 1–3 and 3–5.
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
        CharSequence ss = null;
        // An empty search returns null; onBindViewHolder calls this only when searchedText is not
        // empty.
        if (!search.isEmpty()) {
            int start = normalizedText.indexOf(search);

            if (start < 0) {
                ss = originalText;
            } else {
                Spannable highlighted = new SpannableString(originalText);
                while (start >= 0) {
                    // Removing marks can make the normalized text shorter than the original, so
                    // both ends are clamped to the original's length.
                    int spanStart = Math.min(start, originalText.length());
                    int spanEnd = Math.min(start + search.length(), originalText.length());

                    highlighted.setSpan(new BackgroundColorSpan(Color.YELLOW), spanStart, spanEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The next search starts at the end of this match, so matches never overlap.
                    start = normalizedText.indexOf(search, spanEnd);
                }
                ss = highlighted;
            }
        }
        return ss;
    }

}
