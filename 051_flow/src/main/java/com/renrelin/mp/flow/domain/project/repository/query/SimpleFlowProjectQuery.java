/*
 * Describes the filters and sort order for the simple project search over projects joined with
 * their model and category, and builds them from page request DTOs. Each field is tied by its
 * alias to a column of the joined tables, so the aliases p, m and c must stay in step with the
 * join script. The factory methods copy the shared filters and turn the requested sort field into
 * a column name. They fall back to p.created_time ascending when that field is absent or not a
 * plain identifier. The bundle variant also fixes baseProjectId to the empty-id constant, while
 * the page variant adds the requested status.
 */
package com.renrelin.mp.flow.domain.project.repository.query;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.NotIn;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundlePageDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectPageDto;
import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;
import com.renrelin.mp.flow.api.project.enums.FormType;

import java.util.Collection;
import java.util.List;

@Predicate(dynamic = true)
@Join(script = "fc_flow_project p join fc_flow_model m on m.id=p.flow_model_id " +
        "join fc_flow_category c on c.id=m.flow_category_id")
public class SimpleFlowProjectQuery {
    /**
     * Every query that falls back to the default order gets this same instance.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("p.created_time", "ASC");
    /**
     * Request field names that sort on the category table rather than the project table.
     */
    private static final String FIELD_FLOW_CATEGORY_NAME = "flowCategoryName";
    private static final String FIELD_FLOW_CATEGORY_ID = "flowCategoryId";

    @Alias(name = "p.id")
    private Long id;

    /**
     * Three ways to filter the same column: Contains on codeName, equality on codeNameEq and In on
     * codeNameIn. The factories set only codeName.
     */
    @Contains
    @Alias(name = "p.code_name")
    private String codeName;

    // 流程编码，精确查询
    @Alias(name = "p.code_name")
    private String codeNameEq;

    @In
    @Alias(name = "p.code_name")
    private Collection<String> codeNameIn;

    @Contains
    @Alias(name = "p.name")
    private String name;

    @Alias(name = "p.status")
    private FlowProjectStatus status;

    /**
     * Compares against the id of the joined category row.
     */
    @Alias(name = "c.id")
    private Long flowCategoryId;

    @Alias(name = "p.base_project_id")
    private Long baseProjectId;

    @Alias(name = "p.first_version_id")
    private Long firstVersionId;

    @Alias(name = "p.form_type")
    private FormType formType;

    /**
     * NotIn on form_type, so projects of the listed form types are left out.
     */
    @NotIn
    @Alias(name = "p.form_type")
    private List<FormType> excludeFormTypes;

    // 表单实体编码
    @Alias(name = "p.form_entity_code")
    private String formEntityCode;

    @OrderByField
    private OrderFragment orderFragment;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeNameEq() {
        return codeNameEq;
    }

    public void setCodeNameEq(String codeNameEq) {
        this.codeNameEq = codeNameEq;
    }

    public Collection<String> getCodeNameIn() {
        return codeNameIn;
    }

    public void setCodeNameIn(Collection<String> codeNameIn) {
        this.codeNameIn = codeNameIn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FlowProjectStatus getStatus() {
        return status;
    }

    public void setStatus(FlowProjectStatus status) {
        this.status = status;
    }

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public Long getFirstVersionId() {
        return firstVersionId;
    }

    public void setFirstVersionId(Long firstVersionId) {
        this.firstVersionId = firstVersionId;
    }

    public Long getBaseProjectId() {
        return baseProjectId;
    }

    public void setBaseProjectId(Long baseProjectId) {
        this.baseProjectId = baseProjectId;
    }

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public List<FormType> getExcludeFormTypes() {
        return excludeFormTypes;
    }

    public void setExcludeFormTypes(List<FormType> excludeFormTypes) {
        this.excludeFormTypes = excludeFormTypes;
    }

    public String getFormEntityCode() {
        return formEntityCode;
    }

    public void setFormEntityCode(String formEntityCode) {
        this.formEntityCode = formEntityCode;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Leaves status unset, unlike fromFlowProjectPageDto.
     */
    public static SimpleFlowProjectQuery fromFlowProjectBundlePageDto(FlowProjectBundlePageDto dto) {
        SimpleFlowProjectQuery flowModelWithCategoryNameQuery = new SimpleFlowProjectQuery();
        flowModelWithCategoryNameQuery.initByFlowProjectBundlePageDto(dto);
        //空值查询，表示基础流程项目
        flowModelWithCategoryNameQuery.setBaseProjectId(FlowConstant.EMPTY_ID_VALUE);
        return flowModelWithCategoryNameQuery;
    }

    public static SimpleFlowProjectQuery fromFlowProjectPageDto(FlowProjectPageDto flowProjectPageDto) {
        // FlowProjectPageDto is passed where a FlowProjectBundlePageDto is expected, so it is that
        // type. The only extra value it contributes here is status.
        SimpleFlowProjectQuery flowModelWithCategoryNameQuery = new SimpleFlowProjectQuery();
        flowModelWithCategoryNameQuery.initByFlowProjectBundlePageDto(flowProjectPageDto);
        flowModelWithCategoryNameQuery.setStatus(flowProjectPageDto.getStatus());
        return flowModelWithCategoryNameQuery;
    }

    /**
     * 构建查询条件
     */
    private void initByFlowProjectBundlePageDto(FlowProjectBundlePageDto dto) {
        setCodeName(dto.getCodeName());
        setName(dto.getName());
        setFlowCategoryId(dto.getFlowCategoryId());
        setFormType(dto.getFormType());
        setExcludeFormTypes(dto.getExcludeFormTypes());
        setFormEntityCode(dto.getFormEntityCode());
        // The requested field must pass isFieldName before it becomes an ORDER BY column. A name
        // holding a dot, space or other symbol, such as p.name, is rejected, and the default order
        // is used.
        OrderFragment paramOrderFragment = OrderFragment.fromOrderPageParam(dto);
        if (paramOrderFragment == null || !isFieldName(paramOrderFragment.getFieldName())) {
            setOrderFragment(DEFAULT_ORDER_FRAGMENT);
        } else {
            if (FIELD_FLOW_CATEGORY_NAME.equals(paramOrderFragment.getFieldName())
                    || FIELD_FLOW_CATEGORY_ID.equals(paramOrderFragment.getFieldName())) {
                // substring(12) drops the twelve-character flowCategory prefix: flowCategoryName
                // becomes c.name and flowCategoryId becomes c.id.
                paramOrderFragment.setFieldName("c." + paramOrderFragment.getFieldName().substring(12).toLowerCase());
            } else {
                // Any other accepted name is converted by Strings.underscoreName and given the
                // project alias p.
                paramOrderFragment.setFieldName("p." + Strings.underscoreName(paramOrderFragment.getFieldName()));
            }
            setOrderFragment(paramOrderFragment);
        }
    }

    /**
     * 排序字段名只能由字母、数字和下划线组成，且不以数字开头
     */
    private static boolean isFieldName(String fieldName) {
        // Null, empty and leading-digit names fail before the per-character loop. For example,
        // version_no passes, 1st fails, and created time fails on the space.
        if (fieldName == null || fieldName.isEmpty() || Character.isDigit(fieldName.charAt(0))) {
            return false;
        }
        for (int i = 0; i < fieldName.length(); i++) {
            char ch = fieldName.charAt(i);
            // Character.isLetterOrDigit also accepts non-ASCII Unicode letters and digits.
            if (!Character.isLetterOrDigit(ch) && ch != '_') {
                return false;
            }
        }
        return true;
    }
}
