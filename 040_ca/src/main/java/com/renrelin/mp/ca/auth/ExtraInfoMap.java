/*
 * Keeps a string map of user extra info and logs which keys were written or deleted since the last
 * reset. Each mutating override records its key in changedKey or removedKey around the HashMap
 * call. hasChange, getChangedKey and getRemovedKey read that log, and resetLog empties it.
 * putAllWithoutChange loads entries without touching either set, for seeding a map whose contents
 * are not new.
 */
package com.renrelin.mp.ca.auth;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * 用户扩展信息map
 */
public class ExtraInfoMap extends HashMap<String, String> {

    /**
     * Keys written through this map since the last resetLog. A later remove(key) does not take the
     * key out, so it can sit in both sets.
     */
    private final Set<String> changedKey = new HashSet<>();

    /**
     * Keys deleted since the last resetLog. Any later write of the key takes it out again, through
     * keyChange or putAll.
     */
    private final Set<String> removedKey = new HashSet<>();

    /**
     * 新增/更新 扩展信息key-value
     *
     * @param key   key
     * @param value value
     * @return 旧value
     */
    @Override
    public String put(String key, String value) {
        // The key is logged before the write, so putting the same value again still counts as a
        // change.
        keyChange(key);
        return super.put(key, value);
    }

    /**
     * 新加k-v组 无变更记录
     *
     * @param m 新k-v组 无变更记录
     */
    public void putAllWithoutChange(Map<String, String> m) {
        super.putAll(m);
    }

    /**
     * 新加k-v组
     *
     * @param m 新k-v组 有变更记录
     */
    @Override
    public void putAll(Map<? extends String, ? extends String> m) {
        // Every incoming key is marked changed and cleared from removed, which is keyChange
        // applied to the whole batch.
        changedKey.addAll(m.keySet());
        removedKey.removeAll(m.keySet());
        super.putAll(m);
    }

    /**
     * 移除key-value
     *
     * @param key   key
     * @param value value
     * @return 是否成功
     */
    @Override
    public boolean remove(Object key, Object value) {
        boolean result = super.remove(key, value);
        // Only a removal that actually happened is logged. toString turns the Object key into the
        // String set entry.
        if(result)removedKey.add(key.toString());
        return result;
    }

    /**
     * 移除key-value
     *
     * @param key key
     * @return 成功移除，则为旧value，移除失败则为null
     */
    @Override
    public String remove(Object key) {
        String value = super.remove(key);
        // A missing key gives null and is not logged; for example, remove("a") on an empty map
        // leaves both sets empty.
        if(value != null)removedKey.add(key.toString());
        return value;
    }

    /**
     * 清空所有key-value
     */
    @Override
    public void clear() {
        // Every key present before clearing goes to removedKey. changedKey is left as it is.
        removedKey.addAll(super.keySet());
        super.clear();
    }

    @Override
    public String putIfAbsent(String key, String value) {
        String result = super.putIfAbsent(key, value);
        // A non-null result means a value was already there and nothing was written, so no change
        // is logged.
        if(result == null){
            keyChange(key);
        }
        return result;
    }

    @Override
    public String computeIfAbsent(String key, Function<? super String, ? extends String> mappingFunction) {
        // The key is marked changed before the call, whether or not the function ends up adding a
        // value.
        keyChange(key);
        return super.computeIfAbsent(key, mappingFunction);
    }

    @Override
    public String compute(String key, BiFunction<? super String, ? super String, ? extends String> remappingFunction) {
        // Presence is read before compute so that a null result can be told apart. For an existing
        // key a null result is a delete, logged by moving the key from changedKey to removedKey.
        boolean existed = super.containsKey(key);
        keyChange(key);
        String result = super.compute(key, remappingFunction);
        if(existed && result == null){changedKey.remove(key);removedKey.add(key);}
        return result;
    }

    @Override
    public String computeIfPresent(String key, BiFunction<? super String, ? super String, ? extends String> remappingFunction) {
        // Uses get rather than containsKey, because computeIfPresent only runs the function when
        // the current value is non-null.
        boolean existed = super.get(key) != null;
        keyChange(key);
        String result = super.computeIfPresent(key, remappingFunction);
        if(existed && result == null){changedKey.remove(key);removedKey.add(key);}
        return result;
    }

    @Override
    public String replace(String key, String value) {
        // replace(key, value) writes only when the key exists, so only then is the key logged.
        if(super.containsKey(key))keyChange(key);
        return super.replace(key, value);
    }

    @Override
    public boolean replace(String key, String oldValue, String newValue) {
        boolean result = super.replace(key, oldValue, newValue);
        if(result)keyChange(key);
        return result;
    }

    @Override
    public String merge(String key, String value, BiFunction<? super String, ? super String, ? extends String> remappingFunction) {
        // As in compute, a null result for an existing key means merge deleted it.
        boolean existed = super.containsKey(key);
        keyChange(key);
        String result = super.merge(key, value, remappingFunction);
        if(existed && result == null){changedKey.remove(key);removedKey.add(key);}
        return result;
    }

    /**
     * Shared marker for a write: the key becomes changed and is no longer counted as removed.
     */
    private void keyChange(String key){
        changedKey.add(key);
        removedKey.remove(key);
    }

    /**
     * 重置变更key记录
     */
    public void resetLog(){
        changedKey.clear();
        removedKey.clear();
    }

    /**
     * 获取本次变更的key
     *
     * @return key列表
     */
    public Set<String> getChangedKey() {
        // Returns the live set, not a copy, so resetLog also empties any set a caller already
        // holds.
        return changedKey;
    }

    /**
     * 获取移除的key
     *
     * @return 移除的key
     */
    public Set<String> getRemovedKey() {
        return removedKey;
    }

    /**
     * 是否存在变更
     *
     * @return 是否存在变更
     */
    public boolean hasChange(){
        return !changedKey.isEmpty() || !removedKey.isEmpty();
    }
}
