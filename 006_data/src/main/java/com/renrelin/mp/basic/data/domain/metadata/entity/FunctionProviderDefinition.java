/*
 * Function provider definition stored in bd_function_provider_definition with logical delete. It
 * holds a status and a relateEntity string of entity codes in the form "|code1|code2|". Before
 * changing state, modify refuses a location change while enabled, and enable and disable refuse to
 * repeat the current status. delete only validates, refusing while the definition is enabled or
 * while checkHasRelateEntity finds recorded codes. The same check fills the hasRelateEntity flag
 * of toFullVo.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

@Table(name = "bd_function_provider_definition")
@LogicDelete
public class FunctionProviderDefinition extends BusinessEntityWithAppInstance {

    private String name;
    private String providerKey;
    private String providerClassName;
    private String location;
    /**
     * Codes are separated and wrapped by "|"; a lone "|" means no codes are recorded.
     */
    private String relateEntity;
    private String description;
    private BasicStatus status;

    public static FunctionProviderDefinition fromCreateDto(FunctionProviderDefinitionCreateDto dto) {
        FunctionProviderDefinition functionProviderDefinition = new FunctionProviderDefinition();
        // Fields with no matching DTO property stay null.
        BeanUtils.copyProperties(dto, functionProviderDefinition);
        return functionProviderDefinition;
    }

    public FunctionProviderDefinitionVo toVo() {
        FunctionProviderDefinitionVo functionProviderDefinitionVo = new FunctionProviderDefinitionVo();
        // Unlike toFullVo, no id is set explicitly and no relation flag is computed.
        BeanUtils.copyProperties(this, functionProviderDefinitionVo);
        return functionProviderDefinitionVo;
    }

    public FunctionProviderDefinitionFullVo toFullVo() {
        FunctionProviderDefinitionFullVo functionProviderDefinitionFullVo = new FunctionProviderDefinitionFullVo();
        BeanUtils.copyProperties(this, functionProviderDefinitionFullVo);
        functionProviderDefinitionFullVo.setId((Long) this.getId());
        functionProviderDefinitionFullVo.setHasRelateEntity(this.checkHasRelateEntity());
        return functionProviderDefinitionFullVo;
    }

    public String getRelateEntity() {
        return relateEntity;
    }

    public void setRelateEntity(String relateEntity) {
        this.relateEntity = relateEntity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getProviderClassName() {
        return providerClassName;
    }

    public void setProviderClassName(String providerClassName) {
        this.providerClassName = providerClassName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public void modify(FunctionProviderDefinitionModifyDto functionProviderDefinitionModifyDto) {
        // Checking before copying leaves the entity unchanged when the change is rejected.
        this.checkModify(functionProviderDefinitionModifyDto);
        BeanUtils.copyProperties(functionProviderDefinitionModifyDto, this);
    }

    private void checkModify(FunctionProviderDefinitionModifyDto functionProviderDefinitionModifyDto) {
        // Calls equals on the current location, so it must not be null. An enabled definition at
        // "a" modified to "b" throws, while a disabled one may move.
        if (!this.getLocation().equals(functionProviderDefinitionModifyDto.getLocation()) && BasicStatus.ENABLED.equals(this.getStatus())) {
            throw new BaseI18nException(BasicDataApiResultCode.FUNCTION_PROVIDER_NOT_ALLOW_MODIFY_LOCATION);
        }
    }

    public void enable () {
        this.checkEnable();
        this.setStatus(BasicStatus.ENABLED);
    }

    /**
     * A second enable call fails here; a null status passes.
     */
    private void checkEnable () {
        if (BasicStatus.ENABLED.equals(this.getStatus())) {
            throw new BaseI18nException(BasicDataApiResultCode.IS_ALREADY_ENABLE);
        }
    }

    public void disable () {
        this.checkDisable();
        this.setStatus(BasicStatus.DISABLED);
    }

    /**
     * A second disable call fails here; a null status passes.
     */
    private void checkDisable () {
        if (BasicStatus.DISABLED.equals(this.getStatus())) {
            throw new BaseI18nException(BasicDataApiResultCode.IS_ALREADY_DISABLE);
        }
    }

    /**
     * Changes no state. It throws when the definition is enabled, then when related entity codes
     * are recorded, and returns normally only if neither holds.
     */
    public void delete() {
        // 是否可以删除
        if (BasicStatus.ENABLED.equals(this.getStatus())) {
            throw new BaseI18nException(BasicDataApiResultCode.ENABLE_NOT_ALLOW_DELETE);
        }
        AssertUtil.isFalse(this.checkHasRelateEntity(), BasicDataApiResultCode.FUNCTION_DEFINED_IS_USED);
    }

    private boolean checkHasRelateEntity() {
        // null, blank or "|" count as unused; "|a|" counts as used.
        return !"|".equals(this.relateEntity) && StringUtils.isNotBlank(this.relateEntity);
    }

    /**
     * Appends the code and a trailing "|" with no duplicate check, so relateEntity must already
     * start with "|". "|" plus "a" gives "|a|", and adding "a" again gives "|a|a|". A blank code
     * changes nothing and returns false.
     */
    public boolean addRelateEntity (String entityCode) {
        if (StringUtils.isNotBlank(entityCode)) {
            this.relateEntity += entityCode + "|";
            return true;
        }
        return false;
    }

    public boolean removeRelateEntity (String entityCode) {
        // Wrapping the code in "|" on both sides matches whole codes only, so removing "a" leaves
        // "|ab|" alone. A blank code returns false before relateEntity is read; otherwise
        // relateEntity must be non-null.
        String target = "|" + entityCode + "|";
        if (StringUtils.isNotBlank(entityCode) && this.relateEntity.contains(target)) {
            // 匹配定义数据格式为 "|entityCode1|entityCode2|"
            this.relateEntity = StringUtils.replaceOnce(this.relateEntity, target, "|");
            return true;
        }
        return false;
    }
}
