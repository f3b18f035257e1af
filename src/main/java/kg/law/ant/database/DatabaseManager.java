/*
 * Gives the app one shared entry point for reading Chapter and Article rows through ORMLite.
 * initHelper must run first to create the static OrmDatabaseHelper. Every query method then
 * reaches the DAOs through getHelper, filters by a language code (and, for most, a part or an id),
 * and returns what ORMLite returns. A SQLException is printed and swallowed, so a failing query
 * method returns null instead of throwing. release closes the shared helper.
 */
package kg.law.ant.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import kg.law.ant.models.Article;
import kg.law.ant.models.Chapter;

public class DatabaseManager {
    /**
     * Created lazily by getInstance. It holds no state of its own, since the helper lives in a
     * separate static field.
     */
    static private DatabaseManager instance;
    /**
     * Static and shared by all callers. It is null until initHelper runs, so a query method called
     * before that fails when it dereferences getHelper().
     */
    static private OrmDatabaseHelper ormDatabaseHelper;

    /**
     * Double-checked creation: the lock is taken only while instance is still null. The second
     * check inside the lock stops two threads that both saw null from each creating a manager.
     */
    static public DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call builds a helper; later calls keep the existing one, even when given
     * another Context.
     */
    static public void initHelper(Context context) {
        if (ormDatabaseHelper == null) {
            ormDatabaseHelper = new OrmDatabaseHelper(context);
        }
    }

    public OrmDatabaseHelper getHelper() {
        return ormDatabaseHelper;
    }

    /**
     * Closes the shared helper but keeps the static reference, so a later initHelper sees a
     * non-null field and does not build a new one.
     */
    public void release() {
        if (ormDatabaseHelper != null) {
            ormDatabaseHelper.close();
        }
    }
    /**
     * Returns every chapter whose language column equals lng, in the order the database gives, or
     * null if the query throws.
     */
    public List<Chapter> getAllChapterList(String lng) {
        List<Chapter> chapterList = null;
        try {
            QueryBuilder<Chapter, Integer> chapterQueryBuilder=getHelper().getChapterDao().queryBuilder();
            chapterQueryBuilder.where().eq("language", lng);
            chapterList = getHelper().getChapterDao().query(chapterQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chapterList;
    }

         public List<Article> getAllArticleList(String lng) {
        List<Article> articleList = null;
        try {
            QueryBuilder<Article, Integer> articlesQueryBuilder=getHelper().getArticleDao().queryBuilder();
            articlesQueryBuilder.where().eq("language", lng);
            articleList = getHelper().getArticleDao().query(articlesQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return articleList;
    }

    /**
     * Matches on both language and id. queryForFirst yields the first matching row, and the method
     * returns null when no row matches or the query fails.
     */
    public Article getArticleById(String lng,int id){
        Article article=null;
        try{
            QueryBuilder<Article, Integer> articlesQueryBuilder=getHelper().getArticleDao().queryBuilder();
            articlesQueryBuilder.where().eq("language", lng).and().eq("id",id);
            article=getHelper().getArticleDao().queryForFirst(articlesQueryBuilder.prepare());
        }catch (SQLException e){
            e.printStackTrace();
        }
        return article;
    }

    public Chapter getChapterById(String lng,int id){
        Chapter chapter=null;
        try{
            QueryBuilder<Chapter, Integer> chaptersQueryBuilder=getHelper().getChapterDao().queryBuilder();
            chaptersQueryBuilder.where().eq("language", lng).and().eq("id",id);
            chapter=getHelper().getChapterDao().queryForFirst(chaptersQueryBuilder.prepare());
        }catch (SQLException e){
            e.printStackTrace();
        }
        return chapter;
    }

    /**
     * Filters on the section_number column as well as language, with no ordering applied.
     */
    public List<Chapter> getChaptersBySectionNumber(String lng,int sectionNumber){
        List<Chapter> chapterList = null;
        try {
            QueryBuilder<Chapter, Integer> chapterQueryBuilder=getHelper().getChapterDao().queryBuilder();
            chapterQueryBuilder.where().eq("language", lng).and().eq("section_number",sectionNumber);
            chapterList = getHelper().getChapterDao().query(chapterQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chapterList;
    }

    /**
     * Language, part and chapter_id must all match. Results are sorted by chapter_id and then by
     * id, both ascending, so the articles come in id order within the chapter.
     */
    public List<Article> getArticleByChapterId(String lng, String part, int chapterId){
        List<Article> articleList = null;
        try {
            QueryBuilder<Article, Integer> articleQueryBuilder=getHelper().getArticleDao().queryBuilder();
            articleQueryBuilder.where().eq("language", lng).and().eq("part",part).and().eq("chapter_id",chapterId);
            articleQueryBuilder.orderBy("chapter_id", true);
            articleQueryBuilder.orderBy("id", true);
            articleList = getHelper().getArticleDao().query(articleQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return articleList;
    }
    /**
     * Loads every article of one part in the given language, sorted by ascending id. The log line
     * records both filter values.
     */
    public List<Article> getArticleByLanguage(String lng,String part){
        List<Article> articleList = null;
        Log.d("Article_by_lng",lng+"-----"+part);
        try {
            QueryBuilder<Article, Integer> articleQueryBuilder=getHelper().getArticleDao().queryBuilder();
            articleQueryBuilder.where().eq("language", lng).and().eq("part",part);
            articleQueryBuilder.orderBy("id", true);
            articleList = getHelper().getArticleDao().query(articleQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return articleList;
    }
    public List<Chapter> getChapterByLanguage(String lng){
        List<Chapter> chapterList = null;
        try {
            QueryBuilder<Chapter, Integer> chapterQueryBuilder=getHelper().getChapterDao().queryBuilder();
            chapterQueryBuilder.where().eq("language", lng);
            chapterList = getHelper().getChapterDao().query(chapterQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chapterList;
    }

    /**
     * Returns the chapters of one part in ascending id order. GeneralFragment calls this and then
     * loads each chapter's articles with a separate query.
     */
    public List<Chapter> getChapterByPart(String lng,String part){
        List<Chapter> chapterList = null;
        try {
            QueryBuilder<Chapter, Integer> chapterQueryBuilder=getHelper().getChapterDao().queryBuilder();
            chapterQueryBuilder.where().eq("language", lng).and().eq("part",part);
            chapterQueryBuilder.orderBy("id", true);
            chapterList = getHelper().getChapterDao().query(chapterQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chapterList;
    }
    /**
     * Uses raw SQL because the match spans three text columns joined by OR. Rows come back through
     * the anonymous mapper below instead of through ORMLite's field mapping.
     */
    public List<Article> getArticleByKeyword(String lng,String part,String keyword){
        List<Article> result=null;
        Log.d("Search_arguments",lng+"-----"+part+"-----"+keyword);
        try {
            // values are bound as arguments instead of being concatenated into the SQL
            String strQuery="SELECT * FROM article WHERE language=?"+
                    " AND part=?"+
                    " AND ( name LIKE ? OR title LIKE ? OR info LIKE ?)";
            // The keyword is wrapped in spaces and % wildcards. For keyword law the pattern is "%
            // law %", so a column matches only where law has a space on each side; a word at the
            // very start or end of the text has no space there and is not matched. Any % or _
            // typed in the keyword also acts as a LIKE wildcard.
            String pattern="% "+keyword+" %";

            GenericRawResults<Article> rawResults= getHelper().getArticleDao().queryRaw(strQuery, new RawRowMapper<Article>() {
                @Override
                public Article mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    Article article=new Article();
                    // The mapper reads columns by position. It relies on the article table's
                    // column order being id, chapter_id, name, title, info, language. A
                    // schema change that reorders columns silently mis-maps the fields or breaks
                    // parseInt.
                    article.setId(Integer.parseInt(resultColumns[0]));
                    article.setChapterId(Integer.parseInt(resultColumns[1]));
                    article.setName(resultColumns[2]);
                    article.setTitle(resultColumns[3]);
                    article.setInfo(resultColumns[4]);
                    article.setLanguage(resultColumns[5]);
                    return article;
                }
            }, lng, part, pattern, pattern, pattern);
            // getResults reads every row through the mapper into a list.
            result=rawResults.getResults();

            Log.d("Search_result_db",result.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return  result;
    }
}
