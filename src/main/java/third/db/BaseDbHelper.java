package third.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Base of the app's table helpers over one greenDAO dao: the subclass names its dao, this class
 * gives the generic reads and writes (save replaces a row with the same key).
 *
 * @param <T> entity type
 * @param <K> primary key type
 * @param <D> the entity's dao
 */
public abstract class BaseDbHelper<T, K, D extends AbstractDao<T, K>> {
    private D dao;

    protected abstract D getDao();

    /**
     * Looks the dao up once, so later calls do not go through the session again.
     */
    public void init() {
        dao = getDao();
    }

    protected D dao() {
        if (dao == null) {
            dao = getDao();
        }
        return dao;
    }

    protected QueryBuilder<T> queryBuilder() {
        return dao().queryBuilder();
    }

    public long save(T entity) {
        return dao().insertOrReplace(entity);
    }

    public void saveAll(List<T> entities) {
        dao().insertOrReplaceInTx(entities);
    }

    public void update(T entity) {
        dao().update(entity);
    }

    public void delete(T entity) {
        dao().delete(entity);
    }

    public void deleteById(K key) {
        dao().deleteByKey(key);
    }

    public List<T> queryAll() {
        return dao().loadAll();
    }

    public T queryById(K key) {
        return dao().load(key);
    }
}
