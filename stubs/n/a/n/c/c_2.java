// Stands for org.cocos2d.utils.pool.OneClassPool: hands out objects of one class and takes them back.
package n.a.n.c;

import java.util.ArrayList;
import java.util.function.Supplier;

public class c_2<T> {
    private final ArrayList<T> free = new ArrayList<>();
    private final Supplier<T> maker;

    public c_2(Supplier<T> maker) {
        this.maker = maker;
    }

    /** A freed object if there is one (its fields hold their last values), else a new one. */
    public T get() {
        return free.isEmpty() ? maker.get() : free.remove(free.size() - 1);
    }

    public void free(T obj) {
        if (obj != null) {
            free.add(obj);
        }
    }
}
