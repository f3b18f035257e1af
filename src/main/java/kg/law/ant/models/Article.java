package kg.law.ant.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An article of a chapter in one language. Its id is the same in both languages, so it is a plain
 * column, not a unique key.
 */
@DatabaseTable(tableName = "article")
public class Article {
    /**
     * There is no id = true, so OrmLite sees no key, and rows are found by filtering on columns
     * such as id and language.
     */
    @DatabaseField(columnName = "id")
    private int id;
    @DatabaseField(columnName = "chapter_id")
    private int chapterId;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "info")
    private String info;
    @DatabaseField(columnName = "language")
    private String language;
    /**
     * It has no getter or setter, so an Article filled through the setters below keeps part null.
     */
    @DatabaseField(columnName = "part")
    private String part;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
