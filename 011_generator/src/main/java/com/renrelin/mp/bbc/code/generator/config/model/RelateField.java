/*
 * Holds the description of one relation from an entity to a target entity as plain mutable state:
 * string names for the target's entity, view-object, service, API and DTO types and methods, a set
 * of boolean switches, and an optional link-table description. Every accessor reads or writes one
 * field with no checks, so unset strings stay null and unset flags stay false. The only derived
 * values are isToOneRelate and isToManyRelate, which combine mainEntity and multiSelect on each
 * call, so the order in which the setters run does not change them.
 */
package com.renrelin.mp.bbc.code.generator.config.model;

public class RelateField {
    private String code;
    /**
     * Stored apart from code; no setter derives one from the other, so whoever fills this object
     * must set both.
     */
    private String capitalCode;
    private String name;
    /**
     * The getter hands back the same EntityField reference that was set, so changes made through
     * it are visible here too.
     */
    private EntityField entityField;
    // 单个保存时是否需要校验对应对象是否存在
    private boolean validateSingleOnSave;
    // 是否为主对象
    private boolean mainEntity;
    // 是否多选
    private boolean multiSelect;
    // 是否一并持久对应实体
    private boolean bundleSave;
    /**
     * Each target string below is stored on its own, and nothing in this class derives one from
     * another, so related pairs such as targetEntityClass and targetEntityFullClass must be kept
     * in step by the caller.
     */
    private String targetEntityCode;
    private String targetEntityName;
    private String targetEntityClass;
    private String targetEntityFullClass;
    /**
     * The two VO names and their Class counterparts are four independent fields with four setters;
     * filling one leaves the others null.
     */
    private String targetEntityMinVo;
    private String targetEntityMinVoClass;
    private String targetEntityVo;
    private String targetEntityVoClass;
    /**
     * Service and method names are kept as plain text; the class does not check that they are
     * non-empty or that they match each other.
     */
    private String targetServiceName;
    private String targetServiceChangeMethodName;
    private String targetServiceCleanMethodName;
    private String targetServiceFindMethodName;
    private String targetEntityGetMethodName;
    /**
     * This getter name and the flag on the next line are set through separate setters, so changing
     * one does not touch the other.
     */
    private String targetEntityGetNameFieldMethodName;
    /**
     * Defaults to false until setTargetEntityNameFieldNotString is called.
     */
    private boolean targetEntityNameFieldNotString;
    /**
     * The API class and method names follow the same pattern as the service names: independent
     * strings with no validation.
     */
    private String targetApiClass;
    private String targetApiFullClass;
    private String targetApiCreateMethodName;
    private String targetApiModifyMethodName;
    private String targetApiDeleteMethodName;
    /**
     * The create and modify DTO names come as short and full pairs, each pair set through two
     * separate setters.
     */
    private String targetCreateDtoClass;
    private String targetCreateDtoFullClass;
    private String targetModifyDtoClass;
    private String targetModifyDtoFullClass;

    // 是否存在多对多的关联表
    private boolean hasRelateTable;
    // 关联表
    private RelateTable relateTable;

    /**
     * Null until setCode is called.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCapitalCode() {
        return capitalCode;
    }

    public void setCapitalCode(String capitalCode) {
        this.capitalCode = capitalCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EntityField getEntityField() {
        return entityField;
    }

    public void setEntityField(EntityField entityField) {
        this.entityField = entityField;
    }

    public boolean isValidateSingleOnSave() {
        return validateSingleOnSave;
    }

    public void setValidateSingleOnSave(boolean validateSingleOnSave) {
        this.validateSingleOnSave = validateSingleOnSave;
    }

    public boolean isMainEntity() {
        return mainEntity;
    }

    /**
     * Changing this flag changes the results of isToOneRelate and isToManyRelate at once, since
     * both read it on every call.
     */
    public void setMainEntity(boolean mainEntity) {
        this.mainEntity = mainEntity;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Like setMainEntity, this feeds straight into isToOneRelate and isToManyRelate on their next
     * call.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isBundleSave() {
        return bundleSave;
    }

    /**
     * Only stored here; nothing in this class reads bundleSave apart from its getter.
     */
    public void setBundleSave(boolean bundleSave) {
        this.bundleSave = bundleSave;
    }

    public String getTargetEntityCode() {
        return targetEntityCode;
    }

    public void setTargetEntityCode(String targetEntityCode) {
        this.targetEntityCode = targetEntityCode;
    }

    public String getTargetEntityName() {
        return targetEntityName;
    }

    public void setTargetEntityName(String targetEntityName) {
        this.targetEntityName = targetEntityName;
    }

    public String getTargetEntityClass() {
        return targetEntityClass;
    }

    public void setTargetEntityClass(String targetEntityClass) {
        this.targetEntityClass = targetEntityClass;
    }

    public String getTargetEntityFullClass() {
        return targetEntityFullClass;
    }

    public void setTargetEntityFullClass(String targetEntityFullClass) {
        this.targetEntityFullClass = targetEntityFullClass;
    }

    public String getTargetEntityMinVo() {
        return targetEntityMinVo;
    }

    public void setTargetEntityMinVo(String targetEntityMinVo) {
        this.targetEntityMinVo = targetEntityMinVo;
    }

    public String getTargetEntityMinVoClass() {
        return targetEntityMinVoClass;
    }

    public void setTargetEntityMinVoClass(String targetEntityMinVoClass) {
        this.targetEntityMinVoClass = targetEntityMinVoClass;
    }

    public String getTargetEntityVo() {
        return targetEntityVo;
    }

    public void setTargetEntityVo(String targetEntityVo) {
        this.targetEntityVo = targetEntityVo;
    }

    public String getTargetEntityVoClass() {
        return targetEntityVoClass;
    }

    public void setTargetEntityVoClass(String targetEntityVoClass) {
        this.targetEntityVoClass = targetEntityVoClass;
    }

    public String getTargetServiceName() {
        return targetServiceName;
    }

    public void setTargetServiceName(String targetServiceName) {
        this.targetServiceName = targetServiceName;
    }

    public String getTargetServiceChangeMethodName() {
        return targetServiceChangeMethodName;
    }

    public void setTargetServiceChangeMethodName(String targetServiceChangeMethodName) {
        this.targetServiceChangeMethodName = targetServiceChangeMethodName;
    }

    public String getTargetServiceCleanMethodName() {
        return targetServiceCleanMethodName;
    }

    public void setTargetServiceCleanMethodName(String targetServiceCleanMethodName) {
        this.targetServiceCleanMethodName = targetServiceCleanMethodName;
    }

    public String getTargetServiceFindMethodName() {
        return targetServiceFindMethodName;
    }

    public void setTargetServiceFindMethodName(String targetServiceFindMethodName) {
        this.targetServiceFindMethodName = targetServiceFindMethodName;
    }

    public String getTargetEntityGetMethodName() {
        return targetEntityGetMethodName;
    }

    public void setTargetEntityGetMethodName(String targetEntityGetMethodName) {
        this.targetEntityGetMethodName = targetEntityGetMethodName;
    }

    public String getTargetEntityGetNameFieldMethodName() {
        return targetEntityGetNameFieldMethodName;
    }

    public void setTargetEntityGetNameFieldMethodName(String targetEntityGetNameFieldMethodName) {
        this.targetEntityGetNameFieldMethodName = targetEntityGetNameFieldMethodName;
    }

    public boolean isTargetEntityNameFieldNotString() {
        return targetEntityNameFieldNotString;
    }

    public void setTargetEntityNameFieldNotString(boolean targetEntityNameFieldNotString) {
        this.targetEntityNameFieldNotString = targetEntityNameFieldNotString;
    }

    public String getTargetApiClass() {
        return targetApiClass;
    }

    public void setTargetApiClass(String targetApiClass) {
        this.targetApiClass = targetApiClass;
    }

    public String getTargetApiFullClass() {
        return targetApiFullClass;
    }

    public void setTargetApiFullClass(String targetApiFullClass) {
        this.targetApiFullClass = targetApiFullClass;
    }

    public String getTargetApiCreateMethodName() {
        return targetApiCreateMethodName;
    }

    public void setTargetApiCreateMethodName(String targetApiCreateMethodName) {
        this.targetApiCreateMethodName = targetApiCreateMethodName;
    }

    public String getTargetApiModifyMethodName() {
        return targetApiModifyMethodName;
    }

    public void setTargetApiModifyMethodName(String targetApiModifyMethodName) {
        this.targetApiModifyMethodName = targetApiModifyMethodName;
    }

    public String getTargetApiDeleteMethodName() {
        return targetApiDeleteMethodName;
    }

    public void setTargetApiDeleteMethodName(String targetApiDeleteMethodName) {
        this.targetApiDeleteMethodName = targetApiDeleteMethodName;
    }

    public String getTargetCreateDtoClass() {
        return targetCreateDtoClass;
    }

    public void setTargetCreateDtoClass(String targetCreateDtoClass) {
        this.targetCreateDtoClass = targetCreateDtoClass;
    }

    public String getTargetCreateDtoFullClass() {
        return targetCreateDtoFullClass;
    }

    public void setTargetCreateDtoFullClass(String targetCreateDtoFullClass) {
        this.targetCreateDtoFullClass = targetCreateDtoFullClass;
    }

    public String getTargetModifyDtoClass() {
        return targetModifyDtoClass;
    }

    public void setTargetModifyDtoClass(String targetModifyDtoClass) {
        this.targetModifyDtoClass = targetModifyDtoClass;
    }

    public String getTargetModifyDtoFullClass() {
        return targetModifyDtoFullClass;
    }

    public void setTargetModifyDtoFullClass(String targetModifyDtoFullClass) {
        this.targetModifyDtoFullClass = targetModifyDtoFullClass;
    }


    /**
     * The flag is independent of relateTable: setting one does not set the other, so a caller can
     * end up with a true flag and a null table, or a table with a false flag, unless both setters
     * are called.
     */
    public boolean isHasRelateTable() {
        return hasRelateTable;
    }

    public void setHasRelateTable(boolean hasRelateTable) {
        this.hasRelateTable = hasRelateTable;
    }

    /**
     * Returns the RelateTable exactly as set, or null if setRelateTable was never called.
     */
    public RelateTable getRelateTable() {
        return relateTable;
    }

    /**
     * No check ties the argument to hasRelateTable; passing null simply clears the stored table.
     */
    public void setRelateTable(RelateTable relateTable) {
        this.relateTable = relateTable;
    }

    /**
     * 是否为到一对关系
     */
    public boolean isToOneRelate() {
        // True only when mainEntity is true and multiSelect is false; for example mainEntity=true,
        // multiSelect=false gives true, while mainEntity=false gives false whatever multiSelect
        // holds.
        return this.mainEntity && !this.multiSelect;
    }

    /**
     * 是否为到多关系
     */
    public boolean isToManyRelate() {
        // With mainEntity=true exactly one of isToOneRelate and isToManyRelate is true, decided by
        // multiSelect; with mainEntity=false both are false, so a relation that is not on the main
        // entity counts as neither kind.
        return this.mainEntity && this.multiSelect;
    }

}
