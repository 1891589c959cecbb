/*
 * Keeps a per-thread stack of data source names, so popping a nested selection restores the outer
 * one. RoutingDataSource reads the top through peek, and callers must pair each push with a poll.
 */
package com.renrelin.mp.bc.dal.datasource.multi;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.MultiDataSourceHolder;

import java.util.ArrayDeque;
import java.util.Deque;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.NamedThreadLocal;

public class MultiDataSourceContextHolder implements MultiDataSourceHolder {

    /**
     * Each thread starts with an empty deque, so peek returns null until a name is pushed.
     */
    private static final ThreadLocal<Deque<String>> HOLDER = new NamedThreadLocal<Deque<String>>("multi-datasource") {
        @Override
        protected Deque<String> initialValue() {
            return new ArrayDeque<>();
        }
    };

    public static String peek() {
        return HOLDER.get().peek();
    }

    public static String push(String ds) {
        if (StringUtils.isEmpty(ds)) {
            throw new BaseException("00000002", "数据源不能为空");
        }
        HOLDER.get().push(ds);
        return ds;
    }

    /**
     * Pops the top name. For example, after push a and push b, one poll leaves a current and a
     * second empties the stack.
     */
    public static void poll() {
        Deque<String> deque = HOLDER.get();
        deque.poll();
        if (deque.isEmpty()) {
            // Removing the thread-local once the stack is empty keeps a pooled thread from
            // carrying the deque into later work.
            HOLDER.remove();
        }
    }

    @Override
    public String currentDataSource() {
        return peek();
    }

    @Override
    public void setCurrentDataSource(String dataSource) {
        // Pushes rather than replaces, so every call needs a matching poll.
        push(dataSource);
    }
}
