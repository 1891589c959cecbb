/*
 * Implements the form-page API. Requests are checked here, stored through the domain form-page
 * services, and then pushed to the services that depend on a page: flow projects, bound languages
 * and menu resources. Create, copy and modify write the page first, then parse its model content
 * JSON to send flow-project settings and language bindings. Delete, enable and disable also report
 * a numeric status to the menu service. Publishing syncs the page and its group path to the menu
 * service, raises the page version and records a history row. Generation for an entity resolves
 * API bindings and creates a menu resource bundle before batch-inserting the generated pages.
 */
package com.renrelin.mp.basic.data.application.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.form.FormLanguageApi;
import com.renrelin.mp.basic.data.api.form.FormPageApi;
import com.renrelin.mp.basic.data.api.form.dto.FormPageHisQueryDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormCssDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGenForEntityDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.PublicFormPageDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageHisMinRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageMinRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageRespDto;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.domain.form.entity.FormCss;
import com.renrelin.mp.basic.data.domain.form.entity.FormPage;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageGroup;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageHis;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageWithoutContent;
import com.renrelin.mp.basic.data.domain.form.service.FormCssService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageGroupQueryService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageQueryService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageService;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityReleaseService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntitySupportService;
import com.renrelin.mp.basic.data.infra.config.BasicDataContextProperties;
import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourcePageDto;
import com.renrelin.mp.bbc.api.api.enums.ApiSource;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.project.FlowProjectApi;
import com.renrelin.mp.flow.api.project.dto.ModifyEntityProjectDto;
import com.renrelin.mp.flow.api.project.enums.HttpActionHttpMethod;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.menu.MenuApi;
import com.renrelin.mp.user.api.menu.dto.FormPageDto;
import com.renrelin.mp.user.api.menu.dto.MenuResourceBundleCreateDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>表单页应用服务实现</p>
 */
public class FormPageApplicationService implements FormPageApi {

	/**
	 * Keys read from the model content JSON. The top-level entityMap array holds items that each
	 * carry an entity object and an events array.
	 */
	private static final String VAR_ENTITY_MAP = "entityMap";
	private static final String VAR_ENTITY = "entity";
	private static final String VAR_EVENTS = "events";
	/**
	 * Not present in the incoming events: calFlowList writes the entity's code into each accepted
	 * event under this key, and handleFlowInfo reads it back.
	 */
	private static final String ENTITY_CODE_KEY = "entityCode";
	private static final String FLOW_CODE_KEY = "flowCode";
	private static final String FORM_PAGE_ID_KEY = "formPageId";
	/**
	 * The event's submit page id is read under this key and becomes the flow project's edit form
	 * URL.
	 */
	private static final String EDIT_FORM_PAGE_ID_KEY = "submitPageId";
	/**
	 * The model content's config object, under which the languageCodeList array sits;
	 * handleBindLanguage reads both.
	 */
	private static final String FORM_CONFIG_KEY = "config";
	private static final String LANGUAGE_CODE_LIST_KEY = "languageCodeList";

	private final FormPageService formPageService;
	private final FormPageQueryService formPageQueryService;
	private final FormPageGroupQueryService formPageGroupQueryService;
	private final CenterService centerService;
	private final EntityReleaseService entityReleaseService;
	private final EntitySupportService entitySupportService;
	private final BasicDataContextProperties basicDataContextProperties;
	private final FlowProjectApi flowProjectApi;
	/**
	 * API datasource service. It is queried by source, service register name and tag to turn
	 * configured API names into id/name pairs.
	 */
	private final ApiDatasourceApi api;
	private final MenuApi menuApi;
	/**
	 * Supplies page ids ahead of insertion, so genForEntity can point menu resources at a page
	 * before the page is stored.
	 */
	private final IdWorker idWorker;
	private final FormLanguageApi formLanguageApi;
	private final FormCssService formCssService;

	public FormPageApplicationService(FormPageService formPageService,
									  FormPageQueryService formPageQueryService,
									  FormPageGroupQueryService formPageGroupQueryService,
									  CenterService centerService,
									  EntityReleaseService entityReleaseService,
									  EntitySupportService entitySupportService,
									  BasicDataContextProperties basicDataContextProperties,
									  FlowProjectApi flowProjectApi,
									  ApiDatasourceApi api, MenuApi menuApi,
									  IdWorker idWorker,
									  FormLanguageApi formLanguageApi,
									  FormCssService formCssService) {
		this.formPageService = formPageService;
		this.formPageQueryService = formPageQueryService;
		this.formPageGroupQueryService = formPageGroupQueryService;
		this.centerService = centerService;
		this.entityReleaseService = entityReleaseService;
		this.entitySupportService = entitySupportService;
		this.basicDataContextProperties = basicDataContextProperties;
		this.flowProjectApi = flowProjectApi;
		this.api = api;
		this.menuApi = menuApi;
		this.idWorker = idWorker;
		this.formLanguageApi = formLanguageApi;
		this.formCssService = formCssService;
	}

	/**
	 * The code must be unused and the group must exist before anything is written. After the
	 * insert, flow info and language bindings are derived from the stored model content. With a
	 * publish request, the page is published inside the same transaction, so a failure there rolls
	 * back the create as well.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public Long create(@Valid FormPageCreateReqDto createReqDto) {
		// 校验编码是否已存在
		validateCode(createReqDto.getCode());
		// 校验分组是否存在
		Long groupId = createReqDto.getGroupId();
		FormPageGroup formPageGroup = formPageGroupQueryService.findOne(groupId);
		if (formPageGroup == null) {
			throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
		}
		FormPage formPage = FormPage.fromCreateReqDto(createReqDto);
		Long id = formPageService.create(formPage);
		handleFlowInfo(formPage);
		handleBindLanguage(formPage, false);
		if (null != createReqDto.getPublicFormPageDto()) {
			PublicFormPageDto publicFormPageDto = createReqDto.getPublicFormPageDto();
			// Publication reads the id from the entity after the insert, while the method returns
			// the id given back by create.
			publicFormPageDto.setId(formPage.getId());
			publicFormPage(publicFormPageDto);
		}
		return id;
	}

	/**
	 * Any existing page with the code, even one, makes the count positive and rejects the request
	 * with the code as a message argument.
	 */
	private void validateCode(String code) {
		Long count = formPageQueryService.countByCode(code);
		if (count > 0) {
			throw new BaseException(BasicDataApiResultCode.CODE_REPEAT, new Object[]{code});
		}
	}

	/**
	 * Builds a new disabled page from an existing one. It skips identity, code, title, resource
	 * binding, version and audit fields, then gives the copy a derived title.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public Long copy(Long id) {
		FormPage oldFormPage = formPageQueryService.queryById(id);
		if (oldFormPage == null) {
			throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
		}
		FormPage newFormPage = new FormPage();

		// The copy gets no code, so enable rejects it until a code is added through modify, which
		// allows filling in a blank code. It has no published versions of its own.
		String[] ignores = {"id", "code", "title", "resourceCode", "resourceName", "version",
				"createdUserId", "createdUserName", "createdTime", "lastModifiedUserId",
				"lastModifiedUserName", "lastModifiedTime"};
		BeanUtil.copyProperties(oldFormPage, newFormPage, ignores);
		// set after the copy, which would bring the original's status
		newFormPage.setStatus(BasicStatus.DISABLED.name());
		// For example, a title of "Orders" becomes "Orders_copy".
		newFormPage.setTitle(oldFormPage.getTitle().concat("_copy"));

		Long newPageId = formPageService.create(newFormPage);
		// No flow info is sent for the copy; handleFlowInfo would return early anyway because the
		// status is DISABLED.
		handleBindLanguage(newFormPage, false);
		return newPageId;
	}

	/**
	 * Checks the code rule against the stored page, then writes an entity built only from the
	 * request. The flow and language steps therefore see the request's status and model content,
	 * not the stored ones.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void modify(@Valid FormPageModifyReqDto modifyReqDto) {
		FormPage oldFormPage = formPageQueryService.queryById(modifyReqDto.getId());
		if (oldFormPage == null) {
			throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
		}
		validateModifyCode(modifyReqDto.getCode(), oldFormPage);
		// subEntityCodes is excluded from the bean copy and goes through updateSubEntityCodes
		// instead.
		FormPage newFormPage = BeanUtils.copyProperties(new FormPage(),
				modifyReqDto, "subEntityCodes");
		newFormPage.setId(modifyReqDto.getId());
		newFormPage.updateSubEntityCodes(modifyReqDto.getSubEntityCodes());
		formPageService.modify(newFormPage);
		// Set only on the in-memory entity after the write, because handleFlowInfo looks up entity
		// releases for this tenant.
		newFormPage.setTenantId(oldFormPage.getTenantId());
		// A request without a status does not equal DISABLED, so flow handling goes ahead for it.
		handleFlowInfo(newFormPage);
		handleBindLanguage(newFormPage, false);
		if (null != modifyReqDto.getPublicFormPageDto()) {
			PublicFormPageDto publicFormPageDto = modifyReqDto.getPublicFormPageDto();
			publicFormPageDto.setId(newFormPage.getId());
			publicFormPage(publicFormPageDto);
		}
	}

	/**
	 * Sends flow-project settings derived from the page's entityMap to the flow service in one
	 * batch. It returns early for disabled pages, blank content, a missing or empty entityMap, or
	 * when no event carries both a flow code and a form page id.
	 */
	@Deprecated(forRemoval = true)
	private void handleFlowInfo(FormPage formPage) {
		if (BasicStatus.DISABLED.name().equals(formPage.getStatus())) {
			return;
		}
		if (StringUtils.isBlank(formPage.getModelContent())) {
			return;
		}
		// 不含实体映射则跳过之后的处理
		JSONObject modelContentJson = JSON.parseObject(formPage.getModelContent());
		if (!modelContentJson.containsKey(VAR_ENTITY_MAP)) {
			return;
		}
		JSONArray entityMap = modelContentJson.getJSONArray(VAR_ENTITY_MAP);
		if (entityMap == null || entityMap.isEmpty()) {
			return;
		}
		List<JSONObject> flowList = calFlowList(entityMap);
		if (flowList.isEmpty()) {
			return;
		}

		// Latest releases are fetched for the page's tenant in one query and keyed by entity code;
		// on a duplicate code the first release wins.
		Map<String, EntityRelease> entityReleaseMap = entityReleaseService
				.getLatestReleaseByEntityCodes(flowList.stream().map(flow -> flow.getString(ENTITY_CODE_KEY))
						.collect(Collectors.toSet()), formPage.getTenantId())
				.stream()
				.collect(Collectors.toMap(EntityRelease::getCode, e -> e, (e1, e2) -> e1));
		// Caches register names per center id, so several events on entities of the same center
		// call getCenter once.
		Map<Long, String> centerRegisterNameMap = new HashMap<>(16);
		List<ModifyEntityProjectDto> dtoList = new ArrayList<>();
		flowList.forEach(flow -> {
			String entityCode = flow.getString(ENTITY_CODE_KEY);
			EntityRelease entityRelease = entityReleaseMap.get(entityCode);
			// Events whose entity has no release are dropped without an error.
			if (entityRelease == null) {
				return;
			}
			String centerRegisterName = centerRegisterNameMap.computeIfAbsent(entityRelease.getCenterId(),
					centerId -> centerService.getCenter(centerId).getRegisterName());
			// A center with a blank register name drops the event, since the flow project could
			// not address it.
			if (StringUtils.isBlank(centerRegisterName)) {
				return;
			}
			ModifyEntityProjectDto dto = new ModifyEntityProjectDto();
			dto.setFlowProjectCode(flow.getString(FLOW_CODE_KEY));
			dto.setCenterRegisterName(centerRegisterName);
			// For entity code "order" the callback path is "/api/data/order/flowInstanceCallback".
			dto.setCallbackApiPath("/api/data/" + entityCode + "/flowInstanceCallback");
			dto.setHttpActionHttpMethod(HttpActionHttpMethod.POST);
			dto.setAutoRelease(true);
			// A form page id of "123" gives the form URL "fd:123".
			dto.setFormUrl("fd:" + flow.getString(FORM_PAGE_ID_KEY));
			String editFormPageId = flow.getString(EDIT_FORM_PAGE_ID_KEY);
			// A blank submit page id yields an empty edit URL rather than a bare "fd:".
			dto.setEditFormUrl(StringUtils.isBlank(editFormPageId) ? "" : "fd:" + editFormPageId);
			dtoList.add(dto);
		});

		// No remote call is made when every event was dropped.
		if (!dtoList.isEmpty()) {
			flowProjectApi.modifyProjectForMetadataEntity(dtoList);
		}
	}

	/**
	 * Flattens the entityMap into the events that have both a flow code and a form page id. Items
	 * missing either the events array or the entity object are skipped.
	 */
	private static List<JSONObject> calFlowList(JSONArray entityMap) {
		List<JSONObject> flowList = new ArrayList<>();
		for (int i = 0; i < entityMap.size(); i++) {
			JSONObject entityMapItem = entityMap.getJSONObject(i);
			if (!(entityMapItem.containsKey(VAR_EVENTS) && entityMapItem.containsKey(VAR_ENTITY))) {
				continue;
			}
			JSONArray events = entityMapItem.getJSONArray(VAR_EVENTS);
			JSONObject entity = entityMapItem.getJSONObject(VAR_ENTITY);
			for (int j = 0; j < events.size(); j++) {
				JSONObject event = events.getJSONObject(j);
				String flowCode = event.getString(FLOW_CODE_KEY);
				String formPageId = event.getString(FORM_PAGE_ID_KEY);
				if (!(StringUtils.isNotBlank(flowCode) && StringUtils.isNotBlank(formPageId))) {
					continue;
				}
				// Mutates the parsed JSON only, not the stored content string. For entity
				// {code:"order"} and events [{flowCode:"f1",formPageId:"9"},{flowCode:"f2"}], the
				// result is one event {flowCode:"f1",formPageId:"9",entityCode:"order"}.
				event.put(ENTITY_CODE_KEY, entity.getString("code"));
				flowList.add(event);
			}
		}
		return flowList;
	}

	/**
	 * Code rule on modify. Stored blank and requested blank is rejected. Stored blank and
	 * requested "A" passes only if "A" is unused. Stored "A" and requested "B" is rejected. Stored
	 * "A" with requested "A" or blank passes.
	 */
	private void validateModifyCode(String code, FormPage oldFormPage) {
		// 编码存量为空，允许后续添加编码
		if (StringUtils.isBlank(oldFormPage.getCode()) && StringUtils.isBlank(code)) {
			throw new BaseException(BasicDataApiResultCode.CODE_CAN_NOT_EMPTY);
		}
		// Reached with a non-blank requested code only, since the blank-blank case has already
		// thrown.
		if (StringUtils.isBlank(oldFormPage.getCode())) {
			Long count = formPageQueryService.countByCode(code);
			if (count > 0) {
				throw new BaseException(BasicDataApiResultCode.CODE_REPEAT, new Object[]{code});
			}
		}
		// 存量已有编码，不允许修改
		if (StringUtils.isNotBlank(oldFormPage.getCode()) && StringUtils.isNotBlank(code)
		&& !oldFormPage.getCode().equals(code)) {
			throw new BaseException(BasicDataApiResultCode.CODE_CAN_NOT_CHANGE, new Object[]{code});
		}
	}

	/**
	 * A page still bound to a menu resource code is refused, with that code in the message.
	 * Otherwise it is deleted, its language bindings are removed and the menu service gets status
	 * 0.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void delete(Long id) {
		FormPage formPage = formPageQueryService.queryById(id);
		if (formPage == null) {
			throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
		}
		if (StringUtils.isNotBlank(formPage.getResourceCode())) {
			throw new BaseI18nException(BasicDataApiResultCode.FORM_PAGE_RELATE_RESOURCE,
					new Object[]{formPage.getResourceCode()});
		}
		formPageService.delete(id);
		handleBindLanguage(formPage, true);
		// Status values sent to the menu service by this class are 0 after delete, 1 after enable
		// and 2 after disable.
		menuApi.syncStatusByFormPage(formPage.getAppInstanceId(), formPage.getId(), 0);
	}

	/**
	 * A page without a code cannot be enabled; copies start without one until modify adds it.
	 */
	@Override
	public void enable(Long id) {
		FormPage formPage = formPageQueryService.queryById(id);
		if (formPage == null) {
			throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
		}
		if (StringUtils.isBlank(formPage.getCode())) {
			throw new BaseI18nException(BasicDataApiResultCode.FORM_PAGE_CODE_EMPTY);
		}
		// The update entity carries only the id and the new status.
		FormPage updateFormPage = new FormPage();
		updateFormPage.setId(id);
		updateFormPage.setStatus(BasicStatus.ENABLED.name());
		formPageService.modify(updateFormPage);
		menuApi.syncStatusByFormPage(formPage.getAppInstanceId(), formPage.getId(), 1);
	}

	@Override
	public void disable(Long id) {
		FormPage formPage = formPageQueryService.queryById(id);
		if (formPage == null) {
			throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
		}
		FormPage updateFormPage = new FormPage();
		updateFormPage.setId(id);
		updateFormPage.setStatus(BasicStatus.DISABLED.name());
		formPageService.modify(updateFormPage);
		menuApi.syncStatusByFormPage(formPage.getAppInstanceId(), formPage.getId(), 2);
	}

	/**
	 * Loads the released entity with its relations for the request's tenant, then resolves its
	 * center and API bindings. It builds the main page plus one page per form element, creates the
	 * menu resource bundle that references them, and finally batch-inserts the pages.
	 */
	@Override
	public void genForEntity(FormPageGenForEntityDto dto) {
		FormPageGroup formPageGroup = formPageGroupQueryService.findOne(dto.getFormGroupId());
		if (formPageGroup == null) {
			throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
		}

		// 构建资源信息
		MenuResourceBundleCreateDto menuResourceBundleCreateDto = new MenuResourceBundleCreateDto();
		menuResourceBundleCreateDto.setCodeName(dto.getMenuCode());
		menuResourceBundleCreateDto.setName(dto.getMenuName());
		menuResourceBundleCreateDto.setParentId(dto.getParentMenuId());
		MenuResourceBundleCreateDto.PageResourceInfo pageResourceInfo = new MenuResourceBundleCreateDto.PageResourceInfo();
		menuResourceBundleCreateDto.setPageResourceInfo(pageResourceInfo);

		// 获取实体的所有关联实体
		EntitySupportService.ReleasedEntityFullInfo releasedEntityFullInfo = entitySupportService
				.loadReleasedEntityFullInfo(dto.getEntityCode(), ServiceContext.getContext().getRequestTenantId());
		EntityRelease entityRelease = releasedEntityFullInfo.getEntityRelease();
		Center center = centerService.getCenter(entityRelease.getCenterId());
		// 构建关联实体API
		List<IdNameVo> relateApis = buildRelateApis(dto, releasedEntityFullInfo, center);
		// 获取实体的API
		Map<String, IdNameVo> apiMap = buildApiMap(entityRelease, center);

		List<FormPage> formPages = new ArrayList<>();
		// 主表单
		FormPage mainFormPage = buildFormPage(dto.getFormCode());
		mainFormPage.setGroupId(formPageGroup.getId());
		mainFormPage.setTitle(dto.getFormTitle());
		mainFormPage.setModelContent(dto.getFormContent());
		mainFormPage.setModelType(dto.getFormType());
		mainFormPage.setLayoutType(dto.getFormLayoutType());
		mainFormPage.setResourceCode(dto.getPageResourceCode());
		mainFormPage.setResourceName(dto.getPageResourceName());
		mainFormPage.setEntityCode(dto.getEntityCode());
		formPages.add(mainFormPage);
		pageResourceInfo.setFormPageId(mainFormPage.getId());
		pageResourceInfo.setAccessPath(dto.getPageAccessPath());
		pageResourceInfo.setResourcePath(dto.getPageResourcePath());
		// 目前按照动态表单处理
		pageResourceInfo.setParentCode(basicDataContextProperties.getDynamicFormResourceCode());
		pageResourceInfo.setParentName(basicDataContextProperties.getDynamicFormResourceName());
		// 子表单
		List<MenuResourceBundleCreateDto.ElementResourceInfo> elementInfos = new ArrayList<>();
		pageResourceInfo.setElementInfos(elementInfos);

		// Each form element gives both a sub page and an element resource that share the same
		// resource code and name.
		if (dto.getFormElements() != null) {
			for (FormPageGenForEntityDto.FormPageInfo formElement : dto.getFormElements()) {
				FormPage subFormPage = buildFormPage(formElement.getFormCode());
				subFormPage.setGroupId(formPageGroup.getId());
				subFormPage.setTitle(formElement.getFormTitle());
				subFormPage.setModelContent(formElement.getFormContent());
				subFormPage.setModelType(formElement.getFormType());
				subFormPage.setLayoutType(formElement.getFormLayoutType());
				subFormPage.setResourceCode(formElement.getCodeName());
				subFormPage.setResourceName(formElement.getName());
				subFormPage.setEntityCode(dto.getEntityCode());
				formPages.add(subFormPage);

				MenuResourceBundleCreateDto.ElementResourceInfo elementResourceInfo = new MenuResourceBundleCreateDto.ElementResourceInfo();
				elementResourceInfo.setCodeName(subFormPage.getResourceCode());
				elementResourceInfo.setName(subFormPage.getResourceName());
				elementResourceInfo.setDescription(formElement.getDescription());
				elementResourceInfo.setApis(calApis(formElement.getBindApis(), dto.getEntityCode(), relateApis, apiMap));
				elementInfos.add(elementResourceInfo);
			}
		}

		// These elements get a menu resource only, with no form page of their own.
		if (dto.getElements() != null) {
			for (FormPageGenForEntityDto.ElementResourceInfo element : dto.getElements()) {
				MenuResourceBundleCreateDto.ElementResourceInfo elementResourceInfo = new MenuResourceBundleCreateDto.ElementResourceInfo();
				elementResourceInfo.setCodeName(element.getCodeName());
				elementResourceInfo.setName(element.getName());
				elementResourceInfo.setDescription(element.getDescription());
				elementResourceInfo.setApis(calApis(element.getBindApis(), dto.getEntityCode(), relateApis, apiMap));
				elementInfos.add(elementResourceInfo);
			}
		}
		pageResourceInfo.setApis(calApis(dto.getPageBindApis(), dto.getEntityCode(), relateApis, apiMap));
		// The menu bundle is created before the pages are inserted, using the ids assigned by
		// idWorker.
		menuApi.bundleCreateMenuResource(menuResourceBundleCreateDto);
		formPageService.batchCreate(formPages);
	}

	/**
	 * Throws through getNotNull when the page is absent. The group list is passed to
	 * syncByFormPage, which treats it as the page's group chain and orders it by level.
	 */
	@Override
	public void publicFormPage(PublicFormPageDto dto) {
		FormPage formPage = formPageService.getNotNull(dto.getId());
		List<FormPageGroup> groups = formPageGroupQueryService.findAllFormPageGroup(formPage.getGroupId());
		syncByFormPage(dto, formPage, groups);
		// The whole loaded page is written back with the public flag set, as its next version, which
		// is kept in its history.
		formPage.setPublicFlag(true);
		// A page with no version becomes version 1; version 3 becomes 4.
		formPage.setVersion(null == formPage.getVersion() ? 1 : formPage.getVersion() + 1);
		formPageService.modify(formPage);
		formPageService.createHis(formPage);
	}

	@Override
	public long createOrModifyFormCss(FormCssDto dto) {
		FormCss formCss = formCssService.createOrModifyFormCss(dto);
		return formCss.getId();
	}

	@Override
	public FormCssDto getGlobalFormCss(long appInstanceId) {
		FormCss formCss = formCssService.getGlobal(appInstanceId);
		return null == formCss ? null : formCss.toDto();
	}

	@Override
	public FormCssDto getCurrentFormCss(long formId) {
		FormCss formCss = formCssService.getCurrent(formId);
		return null == formCss ? null : formCss.toDto();
	}

	/**
	 * Builds the menu-side view of a published page: the visibility flag and app instance from the
	 * request, copied element list, code, title, group and access path. It then hands that view to
	 * the menu service.
	 */
	private void syncByFormPage(PublicFormPageDto publicDto, FormPage formPage, List<FormPageGroup> groups) {
		FormPageDto formPageDto = new FormPageDto();
		formPageDto.setFormPageId(formPage.getId());
		formPageDto.setVisibleFlag(publicDto.getMenuVisibleFlag());
		formPageDto.setAppInstanceId(publicDto.getAppInstanceId());
		formPageDto.setElementList(publicDto.getElementList().stream().map(e -> {
			FormPageDto.FormPageElement element = new FormPageDto.FormPageElement();
			// Element fields are copied by matching property names, so only the properties both
			// element types share are carried over.
			org.springframework.beans.BeanUtils.copyProperties(e, element);
			return element;
		}).collect(Collectors.toList()));
		formPageDto.setCodeName(formPage.getCode());
		formPageDto.setName(formPage.getTitle());
		if (CollectionUtils.isNotEmpty(groups)) {
			// Sorted by ascending level, so the last group (highest level) becomes the page's
			// group.
			groups = groups.stream().sorted(Comparator.comparingInt(FormPageGroup::getLevel)).collect(Collectors.toList());
			formPageDto.setGroupId(groups.get(groups.size() - 1).getId());
			// Groups "sales" (level 1) and "orders" (level 2) with page code "edit" give
			// "sales/orders/edit", prefixed to "/sales/orders/edit" below.
			formPageDto.setAccessPath(groups.stream().map(FormPageGroup::getCode).collect(Collectors.joining("/")) + "/" + formPage.getCode());
			if (StringUtils.isNotBlank(formPageDto.getAccessPath()) && !formPageDto.getAccessPath().startsWith("/")) {
				formPageDto.setAccessPath("/" + formPageDto.getAccessPath());
			}
		} else {
			// With no groups, the page is filed under group 0 and no access path is set.
			formPageDto.setGroupId(0L);
		}
		menuApi.syncByFormPage(formPageDto);
	}

	/**
	 * Lists the low-code APIs registered for the center's service and tagged with the entity code,
	 * keyed by API name; on a duplicate name the first wins.
	 */
	private Map<String, IdNameVo> buildApiMap(EntityRelease entityRelease, Center center) {
		ApiDatasourcePageDto apiQueryReqDto = new ApiDatasourcePageDto();
		apiQueryReqDto.setSource(ApiSource.LOW_CODE);
		apiQueryReqDto.setService(center.getRegisterName());
		apiQueryReqDto.setTag(entityRelease.getCode());
		return api.listApi(apiQueryReqDto)
				.stream()
				.collect(Collectors.toMap(ApiDatasourceListVo::getName,
						apiRspDto -> new IdNameVo(apiRspDto.getId(), apiRspDto.getName()),
						(api1, api2) -> api1));
	}

	/**
	 * Resolves each requested relation code to the entity on the other end of the relation and
	 * collects that entity's configured query APIs. An unknown relation code rejects the whole
	 * generation.
	 */
	private List<IdNameVo> buildRelateApis(FormPageGenForEntityDto dto,
										   EntitySupportService.ReleasedEntityFullInfo releasedEntityFullInfo,
										   Center center) {
		List<IdNameVo> relateApis = new ArrayList<>();
		if (dto.getRelateCodes() != null) {
			Map<String, EntityRelate> relateMap = releasedEntityFullInfo.getRelates().stream()
					.collect(Collectors.toMap(EntityRelate::getRelateCode, Function.identity(), (a, b) -> a));
			Set<String> relateEntityCodes = dto.getRelateCodes().stream().map(relateCode -> {
				EntityRelate entityRelate = relateMap.get(relateCode);
				if (entityRelate == null) {
					throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
				}
				// When the current entity is the relation's related side, the other end is the
				// main entity, and the other way round.
				if (entityRelate.getRelateEntityCode().equals(dto.getEntityCode())) {
					return entityRelate.getMainEntityCode();
				} else {
					return entityRelate.getRelateEntityCode();
				}
			}).collect(Collectors.toSet());
			for (String relateEntityCode : relateEntityCodes) {
				ApiDatasourcePageDto apiQueryReqDto = new ApiDatasourcePageDto();
				apiQueryReqDto.setSource(ApiSource.LOW_CODE);
				apiQueryReqDto.setService(center.getRegisterName());
				apiQueryReqDto.setTag(relateEntityCode);
				// The configured value is a comma-separated list of names with an {entityCode}
				// placeholder. A value of "get{entityCode},list{entityCode}" with entity
				// "customer" yields "getcustomer" and "listcustomer".
				Set<String> apiNameSet = Arrays
						.stream(basicDataContextProperties.getEntityApiMap().get(FormPageGenForEntityDto.BindApi.QUERY_RELATE_ENTITY_DATA)
								.split(","))
						.map(name -> name.replace("{entityCode}", relateEntityCode))
						.collect(Collectors.toSet());
				// Only listed APIs whose names are in that set are kept; configured names with no
				// registered API are ignored.
				relateApis.addAll(api.listApi(apiQueryReqDto)
						.stream()
						.filter(apiRspDto -> apiNameSet.contains(apiRspDto.getName()))
						.map(apiRspDto -> new IdNameVo(apiRspDto.getId(), apiRspDto.getName()))
						.collect(Collectors.toList()));
			}
		}
		return relateApis;
	}

	/**
	 * Turns a set of bind options into API id/name pairs; a null set gives an empty list. The
	 * relation query option adds the precomputed relation APIs, and every other option contributes
	 * its configured names resolved against this entity.
	 */
	private List<IdNameVo> calApis(Set<FormPageGenForEntityDto.BindApi> bindApis, String entityCode,
							   List<IdNameVo> relateApis, Map<String, IdNameVo> apiMap) {
		List<IdNameVo> apis = new ArrayList<>();
		if (bindApis != null) {
			Set<String> bindApiNames = new HashSet<>();
			for (FormPageGenForEntityDto.BindApi bindApi : bindApis) {
				if (FormPageGenForEntityDto.BindApi.QUERY_RELATE_ENTITY_DATA.equals(bindApi)) {
					apis.addAll(relateApis);
					continue;
				}

				bindApiNames.addAll(List.of(basicDataContextProperties.getEntityApiMap().get(bindApi).split(",")));
			}
			// The placeholder is filled with the main entity code only after all names are
			// collected, so every option shares one substitution.
			bindApiNames = bindApiNames.stream()
					.map(apiName -> apiName.replace("{entityCode}", entityCode))
					.collect(Collectors.toSet());
			// Names with no matching API in apiMap are dropped.
			apis.addAll(bindApiNames.stream()
					.filter(apiMap::containsKey)
					.map(apiMap::get)
					.collect(Collectors.toList()));
		}
		return apis;
	}

	/**
	 * Every generated page is enabled, has model id 0 and is checked for an unused code before it
	 * gets its id.
	 */
	private FormPage buildFormPage(String code) {
		FormPage formPage = new FormPage();
		formPage.setCode(code);
		validateCode(formPage.getCode());
		formPage.setStatus(BasicStatus.ENABLED.name());
		formPage.setModelId(0L);
		formPage.setId(idWorker.nextId());
		return formPage;
	}

	@Override
	public Page<FormPageRespDto> page(FormPageQueryReqDto queryDto) {
		Page<FormPageRespDto> response = new Page<>();
		List<FormPageRespDto> formPageVos;
		if (Boolean.TRUE.equals(queryDto.getWithContent())) {
			Page<FormPage> page = formPageQueryService.page(queryDto);
			List<FormPage> areas = page.getDatas();
			formPageVos = areas.stream().map(FormPageWithoutContent::toVo).collect(Collectors.toList());
			// The first argument is the target here, as in modify's copy, so the response takes
			// the page's paging fields.
			BeanUtils.copyProperties(response, page);
		} else {
			Page<FormPageWithoutContent> page = formPageQueryService.pageWithoutContent(queryDto);
			List<FormPageWithoutContent> areas = page.getDatas();
			formPageVos = areas.stream().map(FormPageWithoutContent::toVo).collect(Collectors.toList());
			BeanUtils.copyProperties(response, page);
		}
		setPageGroupInfo(formPageVos);
		response.setDatas(formPageVos);
		return response;
	}

	@Override
	public List<FormPageMinRespDto> queryMinList(FormPageQueryReqDto queryDto) {
		return formPageQueryService.queryMinList(queryDto);
	}

	/**
	 * Fills group names with two batched lookups, one for the groups and one for their parents. A
	 * page whose group is not found keeps its name unset.
	 */
	private void setPageGroupInfo(List<FormPageRespDto> formPageVos) {
		if (CollUtil.isEmpty(formPageVos)) {
			return;
		}
		List<Long> groupIds = formPageVos.stream().map(FormPageRespDto::getGroupId).collect(Collectors.toList());
		List<FormPageGroup> groups = formPageGroupQueryService.findByIds(groupIds);
		if (CollUtil.isEmpty(groups)) {
			return;
		}
		Map<Long, FormPageGroup> groupMap = groups.stream().collect(Collectors.toMap(Entity::getId, o -> o));
		Map<Long, FormPageGroup> groupParentMap = new HashMap<>(16);
		List<Long> parentIds = groups.stream().map(FormPageGroup::getParentId).collect(Collectors.toList());
		List<FormPageGroup> groupParents = formPageGroupQueryService.findByIds(parentIds);
		if (CollUtil.isNotEmpty(groupParents)) {
			groupParentMap = groupParents.stream().collect(Collectors.toMap(Entity::getId, o -> o));
		}
		Map<Long, FormPageGroup> finalGroupParentMap = groupParentMap;
		formPageVos.forEach(formPageRespDto -> {
			Long groupId = formPageRespDto.getGroupId();
			if (!groupMap.containsKey(groupId)) {
				return;
			}
			FormPageGroup formPageGroup = groupMap.get(groupId);
			FormPageGroup formPageGroupParent = finalGroupParentMap.get(formPageGroup.getParentId());
			String groupName = formPageGroup.getName();
			if (null != formPageGroupParent) {
				// Only one parent level is shown; parent "Sales" and group "Orders" give
				// "Sales-Orders".
				groupName = formPageGroupParent.getName().concat("-").concat(groupName);
			}
			formPageRespDto.setGroupName(groupName);
		});
	}

	@Override
	public FormPageRespDto detail(Long id) {
		FormPage formPage = formPageQueryService.queryById(id);
		return detail(formPage);
	}

	/**
	 * Null when no page has the code.
	 */
	public FormPageRespDto detailByCode(String code) {
		FormPage formPage = formPageQueryService.getByCode(code);
		return detail(formPage);
	}

	/**
	 * Combines the page with its own CSS and its app instance's global CSS, then adds the group
	 * name when the group exists.
	 */
	private FormPageRespDto detail(FormPage formPage) {
		if (null == formPage) {
			return null;
		}
		FormCss current = formCssService.getCurrent(formPage.getId());
		FormCss global = formCssService.getGlobal(formPage.getAppInstanceId());
		FormPageRespDto formPageRespDto = formPage.toVo(current, global);
		if (formPageRespDto.getGroupId() != null) {
			FormPageGroup group = formPageGroupQueryService.findOne(formPageRespDto.getGroupId());
			if (group != null) {
				formPageRespDto.setGroupName(group.getName());
			}
		}
		return formPageRespDto;
	}

	/**
	 * Only content with a config object triggers binding. A config without a language list still
	 * calls the bind service with an empty list. isDelete is false from create, copy and modify,
	 * and true from both delete paths.
	 */
	private void handleBindLanguage(FormPage formPage, boolean isDelete) {
		if (StringUtils.isBlank(formPage.getModelContent())) {
			return;
		}
		JSONObject modelContent = JSON.parseObject(formPage.getModelContent());
		if (modelContent.containsKey(FORM_CONFIG_KEY)) {
			JSONArray languageCodeList = modelContent.getJSONObject(FORM_CONFIG_KEY).getJSONArray(LANGUAGE_CODE_LIST_KEY);
			List<String> languageCodes = languageCodeList == null ? Collections.emptyList() :
				languageCodeList.toJavaList(String.class).stream().collect(Collectors.toList());
			formLanguageApi.bindFormPage(formPage.getId(), languageCodes, isDelete);
		}
	}

    /**
     * Deletes the tenant's pages of the entity with all their versions, as delete does one page; a
     * page bound to a menu resource goes too.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteByEntityCode(String entityCode, Long tenantId) {
        for (FormPage formPage : formPageService.deleteByEntityCode(entityCode, tenantId)) {
            // Each page returned by the bulk delete is unbound from languages and reported to the
            // menu service with status 0, page by page.
            handleBindLanguage(formPage, true);
            menuApi.syncStatusByFormPage(formPage.getAppInstanceId(), formPage.getId(), 0);
        }
    }

    @Override
    public List<FormPageHisMinRespDto> queryHisList(String code) {
        return formPageQueryService.listHisByCode(code).stream().map(FormPageHis::toMinVo).collect(Collectors.toList());
    }

    @Override
    public Page<FormPageHisMinRespDto> queryHisPage(FormPageHisQueryDto dto) {
        // Rebuilds the page keeping the query's current page, page size and total, with the
        // entries mapped to minimal views.
        Page<FormPageHis> page = formPageQueryService.pageHis(dto);
        return new Page<>(page.getCurrent(), page.getPageSize(), page.getTotal(),
                page.getDatas().stream().map(FormPageHis::toMinVo).collect(Collectors.toList()));
    }

    /**
     * The page as the version had it, under the page's id; null when there is no such version.
     */
    @Override
    public FormPageRespDto hisDetail(Long hisId) {
        FormPageHis his = formPageQueryService.queryHisById(hisId);
        return null == his ? null : detail(his.toFormPage());
    }

    /**
     * The page as it is now when no version is asked for, else as that version of it was published.
     */
    @Override
    public FormPageRespDto detailByCode(String code, Integer version) {
        if (null == version) {
            return detailByCode(code);
        }
        FormPageHis his = formPageQueryService.getHisByCodeAndVersion(code, version);
        return null == his ? null : detail(his.toFormPage());
    }

    /**
     * Not served by this server: the method is part of the shared contract, but this version of
     * the basic-data centre has no implementation of it.
     */
    @Override
    public com.renrelin.mp.basic.data.api.form.dto.req.FormCssDto getCurrentComponentCss(long arg0) {
        throw new UnsupportedOperationException("getCurrentComponentCss");
    }

    /**
     * Not served by this server: the method is part of the shared contract, but this version of
     * the basic-data centre has no implementation of it.
     */
    @Override
    public void bundleExport(com.renrelin.mp.basic.data.api.form.dto.req.FormPageExportDto arg0, jakarta.servlet.http.HttpServletResponse arg1) {
        throw new UnsupportedOperationException("bundleExport");
    }

    /**
     * Not served by this server: the method is part of the shared contract, but this version of
     * the basic-data centre has no implementation of it.
     */
    @Override
    public void bundleImport(org.springframework.web.multipart.MultipartFile arg0, boolean arg1) {
        throw new UnsupportedOperationException("bundleImport");
    }
}
