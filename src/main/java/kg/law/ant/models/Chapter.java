package kg.law.ant.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A chapter of a part in one language. Its id is the same in both languages, so it is a plain
 * column, not a unique key.
 */
@DatabaseTable(tableName = "chapter")
public class Chapter {
    @DatabaseField(columnName = "id")
    private int id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "language")
    private String language;
    @DatabaseField(columnName = "part")
    private String part;
    /**
     * Chapters with the same section number are fetched together, e.g. section 2 gives chapters 3
     * and 4 in the bundled data.
     */
    @DatabaseField(columnName = "section_number")
    private int sectionNumber;

    /**
     * The chapter's articles, loaded separately; not a column.
     */
    private List<Article> articleList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null until setArticleList is called.
     */
    public List<Article> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }

    /* Description: The names of the given articles, one to a line */
    public String getArticlesNameList(List<Article> articles) {
        StringBuilder names = new StringBuilder();
        for (Article article : articles) {
            // The newline goes only between names, so there is none at either end and an empty
            // list gives "". For example, two names give "Статья 1. Цели кодекса\nСтатья 2.
            // Действие кодекса".
            if (names.length() > 0) names.append("\n");
            names.append(article.getName());
        }
        return names.toString();
    }
}
