/*
 * Checks HibernateProcessor against the database that TestDataSource binds: an HQL lookup by name,
 * a transaction statement that commits or rolls back as a unit, operations run in numeric sequence
 * order, and the demo's save. Cats are stored directly through HibernateUtil's per-thread Session
 * and read back through the configured get_cat_object query. Names get a nanoTime suffix so that
 * rows from earlier runs don't change the counts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Types;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import x18p.framework.dao.TestDataSource;
import x18p.framework.dao.config.Config;
import x18p.framework.dao.domain.NullValue;
import x18p.framework.dao.processor.HibernateProcessor;
import x18p.framework.dao.processor.HibernateUtil;

public class HibernateTest {

    HibernateProcessor processor = new HibernateProcessor();

    @BeforeClass
    public static void bindDataSource() throws Exception {
        TestDataSource.bind();
    }

    @Test
    public void hqlStatementFindsAStoredCat() throws Exception {
        // An apostrophe would break the HQL if the name were spliced into the text. Finding the
        // cat shows that the name is passed as a bound parameter.
        String name = store("o'tom");
        List cats = catsNamed(name);
        assertEquals(1, cats.size());
        assertEquals(name, ((Cat) cats.get(0)).getName());
    }

    @Test
    public void transactionCommitsAllOperationsOrRollsAllBack() throws Exception {
        String old = store("old");
        String replacement = TestDataSource.unique("new");
        processor.execute("replace_cat", Arrays.asList(new Object[] {old, replacement, Float.valueOf(3.5f)}));
        assertEquals(0, catsNamed(old).size());
        assertEquals(3.5f, ((Cat) catsNamed(replacement).get(0)).getWeight(), 0f);

        String kept = store("kept");
        try {
            // A NullValue as the new name makes the insert fail after the delete has run, and the
            // processor reports this as IllegalStateException. The kept cat still being found
            // shows that the delete was rolled back.
            processor.execute("replace_cat", Arrays.asList(new Object[] {kept, new NullValue(Types.VARCHAR), Float.valueOf(1f)}));
            fail("a failing operation");
        } catch (IllegalStateException expected) {
        }
        assertEquals(1, catsNamed(kept).size());
    }

    @Test
    public void operationsRunInNumericSequenceOrder() {
        // This adds a statement to the loaded config at run time. Under string order, "10" would
        // sort before "2", so the delete would run first and leave the inserted row behind. The
        // empty result therefore proves numeric order.
        Element statement = Config.x18pConfigDoc.getRootElement().element("hibernate-statements").addElement("statement")
                .addAttribute("id", "insert_then_delete").addAttribute("type", "transaction");
        statement.addElement("operation").addAttribute("sequence_id", "2")
                .setText("insert into cat (cat_id, name, weight) values (nextval('hibernate_sequence'), ?, 1)");
        statement.addElement("operation").addAttribute("sequence_id", "10").setText("delete from cat where name = ?");
        String name = TestDataSource.unique("brief");
        processor.execute("insert_then_delete", Arrays.asList(new Object[] {name, name}));
        assertEquals(0, catsNamed(name).size());
    }

    @Test
    public void demoSavesACatThatItsQueryFinds() {
        HibernateDemo demo = new HibernateDemo();
        // Counts before and after rather than expecting exactly one, since the table may already
        // hold cats named Princess.
        int before = princesses(demo.getObjectList());
        demo.someMethod();
        assertEquals(before + 1, princesses(demo.getObjectList()));
    }

    String store(String prefix) throws Exception {
        Cat cat = new Cat();
        cat.setName(TestDataSource.unique(prefix));
        Session session = HibernateUtil.currentSession();
        Transaction tx = session.beginTransaction();
        session.save(cat);
        tx.commit();
        HibernateUtil.closeSession();
        return cat.getName();
    }

    List catsNamed(String name) {
        return processor.execute("get_cat_object", Arrays.asList(new Object[] {name}));
    }

    static int princesses(List cats) {
        int count = 0;
        for (Iterator i = cats.iterator(); i.hasNext();) {
            if ("Princess".equals(((Cat) i.next()).getName())) count++;
        }
        return count;
    }
}
