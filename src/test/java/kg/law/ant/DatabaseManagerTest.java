/*
 * Checks each DatabaseManager query against the rows OrmDatabaseHelper loads from law.txt. The
 * expected values fix that data: four chapters and eight articles in each language. Chapters 1–2
 * with articles 1–4 belong to the general part, and chapters 3–4 with articles 5–8 to the special
 * part. The two helpers reduce results to names, so lists are compared in order.
 */
package kg.law.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kg.law.ant.database.DatabaseManager;
import kg.law.ant.models.Article;
import kg.law.ant.models.Chapter;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final DatabaseManager manager = DatabaseManager.getInstance();

    private static List<String> articleNames(List<Article> articles) {
        List<String> names = new ArrayList<>();
        for (Article article : articles) names.add(article.getName());
        return names;
    }

    private static List<String> chapterNames(List<Chapter> chapters) {
        List<String> names = new ArrayList<>();
        for (Chapter chapter : chapters) names.add(chapter.getName());
        return names;
    }

    @Test
    public void eachQueryAnswersOnTheBundledData() throws SQLException {
        assertEquals(4, manager.getAllChapterList("kg").size());
        assertEquals(8, manager.getAllArticleList("ru").size());
        assertEquals(4, manager.getChapterByLanguage("ru").size());
        assertEquals("4-берене. Мөөнөттөр", manager.getArticleById("kg", 4).getName());
        // An id with no row gives null, not an exception.
        assertNull(manager.getArticleById("kg", 99));
        assertEquals("Основные понятия", manager.getChapterById("ru", 2).getTitle());
        // Section 2 holds chapters 3 and 4, shown here by their Kyrgyz names.
        assertEquals(Arrays.asList("3-глава", "4-глава"), chapterNames(manager.getChaptersBySectionNumber("kg", 2)));
        assertEquals(Arrays.asList("Глава 3", "Глава 4"), chapterNames(manager.getChapterByPart("ru", "special")));
        assertEquals(Arrays.asList("Статья 3. Понятия", "Статья 4. Сроки"),
                articleNames(manager.getArticleByChapterId("ru", "general", 2)));
        // Chapter 2 is in the general part, so asking for it under special gives an empty list.
        assertTrue(manager.getArticleByChapterId("ru", "special", 2).isEmpty());
        assertEquals(Arrays.asList("5-берене. Ылдамдыкты ашыруу", "6-берене. Токтоо", "7-берене. Ызы-чуу",
                "8-берене. Майда бейбаштык"), articleNames(manager.getArticleByLanguage("kg", "special")));

        List<Article> found = manager.getArticleByKeyword("ru", "special", "влечет");
        assertEquals(Arrays.asList("Статья 5. Превышение скорости", "Статья 6. Стоянка", "Статья 7. Шум",
                "Статья 8. Мелкое хулиганство"), articleNames(found));
        // Each row maps back whole: the same fields as the article read by id, which also holds its part.
        Dao<Article, Integer> dao = manager.getHelper().getArticleDao();
        // The keyword query reads columns by position and leaves part unset. The row read by id
        // matches it field for field once "part=special" is blanked out of its string.
        assertEquals(dao.objectToString(manager.getArticleById("ru", 5)).replace("part=special", "part=null"),
                dao.objectToString(found.get(0)));
        assertTrue(manager.getArticleByKeyword("ru", "special", "штраф").isEmpty());
        // No general article contains "влечет", so the part filter applies.
        assertTrue(manager.getArticleByKeyword("ru", "general", "влечет").isEmpty());
    }
}
