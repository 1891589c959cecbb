/*
 * Runs an Excel import on the "importThreadPoolExecutor" pool and publishes its progress and
 * outcome to a cached list kept per user and handler class. asyncImportExcel optionally takes a
 * lock keyed by the handler class, calls the inherited importExcel, and in its finally block
 * releases the lock and flushes an ImportResult. afterBatch flushes the same result object
 * mid-import, so cache entries merge by uid. The cached list holds the newest results first,
 * capped at getResultCacheStoreSize entries.
 */
package com.renrelin.mp.bc.poi.importer;

import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.bc.poi.importer.exception.ExcelAsyncImportGetLockException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class AbstractAsyncImportExcelHandler extends AbstractImportExcelHandler{

    private static final String CACHE_NAME = "ImportResult";
    /**
     * Built lazily from the class-derived task flag and reused for every later lock call.
     */
    private String lockKey;

    /**
     * Optional for injection, but flushResultCache and getResultCache dereference it, so they need
     * the bean to exist.
     */
    @Autowired(required = false)
    private CacheService cacheService;
    /**
     * tryLock and unLock dereference it, so isNeedLock must return false when no LockService bean
     * exists.
     */
    @Autowired(required = false)
    private LockService lockService;

    @Autowired
    @Qualifier("importThreadPoolExecutor")
    private Executor threadPoolExecutor;

    public void asyncImportExcel(InputStream is) {
        // The stream is read on the pool thread after this method returns, so the caller must keep
        // it open until the import ends; results reach callers only through the cache.
        threadPoolExecutor.execute(() -> {
            ImportResult importResult = null;
            try {
                if(this.isNeedLock()){
                    boolean lockSuccess = tryLock();
                    if(!lockSuccess){
                        // Lock failure gets its own exception so the catch below can report a busy
                        // message instead of a generic error.
                        throw new ExcelAsyncImportGetLockException("get import lock fail");
                    }
                }
                importResult = importExcel(is);
            } catch (ExcelAsyncImportGetLockException e) {
                // Failure results get a new random uid, so they are added as a fresh cache entry
                // rather than updating one already flushed by afterBatch.
                importResult = new ImportResult();
                importResult.setUid(UUID.randomUUID().toString());
                importResult.setFailMsg("当前有在运行的导入任务，请稍后重试");
                importResult.setSuccess(false);
                importResult.setFinishFlag(true);
                logger.error("importExcel error", e);
            }catch (Exception e) {
                importResult = new ImportResult();
                importResult.setUid(UUID.randomUUID().toString());
                importResult.setFailMsg(e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
                importResult.setSuccess(false);
                importResult.setFinishFlag(true);
                logger.error("importExcel error", e);
            } finally {
                // Runs after both success and failure; the flush records the final counts and
                // finish flag under the user's key.
                if(this.isNeedLock()) {
                    unLock();
                }
                this.flushResultCache(importResult);
            }
        });
    }

    @Override
    public void afterBatch(ImportResult importResult){
        this.flushResultCache(importResult);
    }

    public boolean tryLock(){
        // Passes getLockLeaseTimeSeconds, 3600 by default, together with a 1 in seconds; the key
        // is shared by every user of the same handler class, so concurrent imports of that class
        // contend for it.
        return lockService.tryLock(getLockKey(), TimeUnit.SECONDS, 1, getLockLeaseTimeSeconds());
    }

    public void unLock(){
        lockService.unlock(getLockKey());
    }

    public String getLockKey(){
        if(StringUtils.isBlank(this.lockKey)){
            // For a class named org.sample.UserImportHandler this yields
            // lock:import:o.s.UserImportHandler.
            this.lockKey = "lock:import:"+ getTaskFlag();
        }
        return this.lockKey;
    }

    protected long getLockLeaseTimeSeconds(){
        return 60 * 60;
    }

    /**
     * 是否需要加锁，默认加锁
     * @return
     */
    protected boolean isNeedLock(){
        return true;
    }

    protected int getCacheStoreTimeSeconds(){
        return 60 * 60;
    }

    protected int getResultCacheStoreSize(){
        return 10;
    }

    /**
     * 追加更新当前任务的结果到缓存内
     * 需注意并发情况
     * @param importResult
     */
    public void flushResultCache(ImportResult importResult){
        if(null == importResult){
            return;
        }
        // Elapsed time is refreshed on every flush, measured from the result's invoke time, which
        // must be set.
        importResult.setUsedTime(System.currentTimeMillis() - importResult.getInvokeTime().getTime());
        List<ImportResult> resultList = getResultCache();
        // Indexes cached entries by uid; when duplicates exist the first one wins.
        Map<String, ImportResult> resultMap = resultList.stream().collect(Collectors.toMap(ImportResult::getUid, i -> i, (i1, i2) -> i1));
        if(resultMap.containsKey(importResult.getUid())){
            // Copying into the cached instance updates it in place within resultList, keeping its
            // position; a new uid goes to the front instead.
            BeanUtils.copyProperties(importResult, resultMap.get(importResult.getUid()));
        }else{
            resultList.add(0, importResult);
        }
        // Example: with 10 cached entries and a new uid prepended the list holds 11 and is cut to
        // the first 10, dropping the oldest.
        if(resultList.size() > getResultCacheStoreSize()){
            resultList = resultList.subList(0, getResultCacheStoreSize());
        }
        // The whole list is rewritten as JSON with a 3600 second default lifetime, so each flush
        // also renews the lifetime of the older entries.
        cacheService.put(CACHE_NAME, getCacheKey(), JsonUtils.toJson(resultList), PosType.REMOTE, getCacheStoreTimeSeconds());
    }

    public List<ImportResult> getResultCache(){
        String resultJson = cacheService.get(CACHE_NAME, getCacheKey(), String.class);
        // A missing or blank value yields a new mutable empty list that flushResultCache can
        // prepend to.
        if(StringUtils.isBlank(resultJson)){
            return new ArrayList<>();
        }
        TypeReference<List<ImportResult>> typeReference = new TypeReference<List<ImportResult>>(){};
        return JsonUtils.toObject(resultJson, typeReference);
    }

    private String getCacheKey(){
        Long userId = ServiceContext.getContext().getRequestUserId();
        if(null == userId){
            logger.error("获取不到当前操作人");
        }
        // A missing user id is logged and replaced by -1, so all such calls share one key; user 42
        // with the handler above gives 42:o.s.UserImportHandler.
        return String.format("%s:%s", userId==null?-1:userId, getTaskFlag());
    }

    private String getTaskFlag(){
        // Splits the fully qualified class name on dots, keeping the first letter of each package
        // segment and the full simple name.
        String[] str = this.getClass().getName().split("\\.");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length; i++) {
            if(i != str.length-1){
                sb.append(str[i].charAt(0)).append(".");
            }else{
                sb.append(str[i]);
            }
        }
        return sb.toString();
    }
}
