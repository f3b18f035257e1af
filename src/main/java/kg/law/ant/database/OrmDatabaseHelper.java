package kg.law.ant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;

import kg.law.ant.models.Article;
import kg.law.ant.models.Chapter;

/**
 * Makes the chapter and article tables and fills them from the bundled assets/law.txt.
 */
public class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "law.db";
    private static final int DATABASE_VERSION = 1;
    private static final String DATA_FILE = "law.txt";

    private final Context context;

    public OrmDatabaseHelper(Context context) {
        // Raising the version calls onUpgrade, which does nothing, so the existing tables and rows
        // would stay as they are.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper runs this only when law.db does not exist yet, so changes to law.txt reach
     * only a freshly created database.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The columns are laid out here, not from the models' fields, because
        // DatabaseManager.getArticleByKeyword reads article rows by position.
        database.execSQL("CREATE TABLE chapter (id INTEGER, name TEXT, title TEXT, language TEXT,"
                + " part TEXT, section_number INTEGER)");
        database.execSQL("CREATE TABLE article (id INTEGER, chapter_id INTEGER, name TEXT, title TEXT,"
                + " info TEXT, language TEXT, part TEXT)");
        // Each line is a table's name and then its row's values in column order, split by tabs.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A blank line would otherwise become an insert with an empty table name.
                if (line.isEmpty()) continue;
                // split drops trailing empty fields, so a line whose last values are empty gives
                // fewer values than its table has columns, and the insert fails.
                String[] fields = line.split("\t");
                // For example, an article line of 8 fields gives 7 values and the placeholders
                // "?,?,?,?,?,?,?", one for each article column.
                String[] values = Arrays.copyOfRange(fields, 1, fields.length);
                // Values are bound as text; INTEGER column affinity stores numeric text such as
                // "5" as the integer 5.
                database.execSQL("INSERT INTO " + fields[0] + " VALUES ("
                        + TextUtils.join(",", Collections.nCopies(values.length, "?")) + ")", values);
            }
        } catch (IOException e) {
            // The exception ends the creating transaction unfinished, so the database stays at
            // version 0 and onCreate runs again on the next open.
            throw new RuntimeException("Cannot read " + DATA_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // There is only the first version so far.
    }

    public Dao<Chapter, Integer> getChapterDao() throws SQLException {
        return getDao(Chapter.class);
    }

    public Dao<Article, Integer> getArticleDao() throws SQLException {
        return getDao(Article.class);
    }
}
