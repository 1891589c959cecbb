/*
 * Builds the instruction sheet and the dropdown option sheets for an entity's Excel import/export
 * template. getExcelTemplateEnumData reads the main entity's properties first and then each
 * related entity's. Each chosen field that allows enums gets one map entry, keyed by a cleaned
 * sheet title of the form entity name(field name). Its rows start with a three-column header and
 * then come from the field's fixed enum list, from the Spring-provided EntityEnumDataLoader, or
 * from a dictionary tree walked recursively.
 */
package com.renrelin.mp.entity.common.excel;

import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.DictType;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemTreeQueryDto;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemTreeVo;
import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityDatasetConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldEnumDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BaseEntityEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityPropertyVo;
import com.renrelin.mp.bc.common.config.SpringContextUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.entity.common.constants.EntityConstant;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 实体模型通用导入导出的工具类
 */
public class EntityExcelHelper {

	/**
	 * Throws even when reached through reflection, so no instance ever exists.
	 */
	private EntityExcelHelper(){
		throw new IllegalStateException("Utility class");
	}

	/**
	 * 获取实体模型的通用导入导出Excel文档中说明工作表的内容
	 * @return Excel文档中说明工作表的内容
	 */
	public static List<List<Object>>  getExcelInstruction() {
		// Immutable rows of one cell each, one instruction per row.
		return List.of(
				Collections.singletonList("1.字段名带*为必填项"),
				Collections.singletonList("2.字段底色置灰的为不能修改的内容"),
				Collections.singletonList("3.字段底色是白色是可填写项")
		);
	}

	/**
	 * 获取Excel文档中下拉的内容
	 * @param entityCode 主实体信息标识
	 * @param mainColumnFieldCodes 主实体采用导入导出的字段编码
	 * @param relateFieldCodes 关联属性编码。其中Key为关联实体编码，value为关联属性下的字段编码集合
	 * @return 字段名（Sheet名）和下拉内容的对应关系。其中，Key对应Excel模板中的Sheet名字，Value是对应Sheet中填写的内容
	 */
	public static Map<String, List<List<Object>>> getExcelTemplateEnumData(String entityCode, Set<String> mainColumnFieldCodes, Map<String, Set<String>> relateFieldCodes) {
		Map<String, List<List<Object>>> excelTemplateEnumData = new LinkedHashMap<>();
		// Looked up from the Spring context on every call, so the context must already be started.
		EntityMetadataApi entityMetadataApi  = SpringContextUtil.getBean(EntityMetadataApi.class);

		// 填充主实体内容
		EntityPropertyVo mainEntityPropertyVo = entityMetadataApi.getPropertyByEntityCode(entityCode);
		// The main entity is filled first, so its sheets come first in the LinkedHashMap; a later
		// put with the same sheet name replaces the earlier entry but keeps its position.
		appendExcelTemplateEnumData(excelTemplateEnumData, mainEntityPropertyVo, mainColumnFieldCodes);

		// 填充关联属性内容
		relateFieldCodes.forEach((relateEntityCode, relateColumnFieldCodes) -> {
			EntityPropertyVo relateEntityPropertyVo = entityMetadataApi.getPropertyByEntityCode(relateEntityCode);
			appendExcelTemplateEnumData(excelTemplateEnumData, relateEntityPropertyVo, relateColumnFieldCodes);
		});

		return excelTemplateEnumData;
	}

	/**
	 * 初始化Excel文档中每个字段下拉内容对应工作表的表头行
	 * @return 工作表的表头行
	 */
	private static List<List<Object>> initExcelTemplateEnumDataList() {
		List<List<Object>> list = Lists.newArrayList();
		// Every option sheet starts with this header, so a list of size 1 means no options were
		// added.
		list.add(Lists.newArrayList("选项编码", "选项名称", "所属层级"));
		return list;
	}

	/**
	 * 填充模型属性中每个字段所对应的下拉内容
	 * @param excelTemplateEnumData 字段下拉内容。其中Key对应下拉字段的字段名(作为工作表的Sheet名字)，value是对应下拉字段的内容
	 * @param entityPropertyVo 模型属性信息
	 * @param excelColumnFieldCodes 字段编码清单
	 */
	private static void appendExcelTemplateEnumData(Map<String, List<List<Object>>> excelTemplateEnumData, EntityPropertyVo entityPropertyVo, Collection<String> excelColumnFieldCodes) {
		// Keeps only listed fields whose allowEnum is not ALLOW_ENUM_NO, grouped by dict code; a
		// null or blank code goes into the "" group, e.g. fields a(dict "color") and b(no dict)
		// give groups "color"->[a] and ""->[b].
		Map<String, List<EntityFieldVo>> dictCode2FieldsMap = entityPropertyVo.getFields().stream()
				.filter(entityFieldDto -> !EntityConstant.ALLOW_ENUM_NO.equals(entityFieldDto.getAllowEnum())
						&& excelColumnFieldCodes.contains(entityFieldDto.getCode()))
				.collect(Collectors.groupingBy(f -> StringUtils.defaultIfBlank(f.getDictCode(), "")));
		dictCode2FieldsMap.forEach((dictCode, entityFieldDtoList) -> appendExcelTemplateEnumData(excelTemplateEnumData, dictCode, entityPropertyVo.getEntity(), entityFieldDtoList));
	}

	/**
	 * 填充模型中某一字段的下拉内容
	 * @param excelTemplateEnumData 字段下拉内容。其中Key对应下拉字段的字段名(作为工作表的Sheet名字)，value是对应下拉字段的内容
	 * @param dictCode 关联的字典编码
	 * @param entity 当前正在处理的模型信息
	 * @param entityFieldDtoList 待处理的字段列表
	 */
	private static void appendExcelTemplateEnumData(Map<String, List<List<Object>>> excelTemplateEnumData, String dictCode, BaseEntityEditVo entity, List<EntityFieldVo> entityFieldDtoList) {
		// Percent signs in the entity name are doubled so String.format keeps them literal, e.g.
		// "Rate%" becomes "Rate%%(%s)" and then "Rate%(Level)" for field Level.
		String displayFormat = StringUtils.replace(entity.getName(), "%", "%%") + "(%s)";
		if (StringUtils.isBlank(dictCode)) {
			// 不关联字典情况
			for (EntityFieldVo entityFieldVo : entityFieldDtoList) {
				if (EntityConstant.ALLOW_ENUM_SIMPLE.equals(entityFieldVo.getAllowEnum())
						&& CollectionUtils.isNotEmpty(entityFieldVo.getEnumsConfig())) {
					// 枚举数据
					String fieldTitle = String.format(displayFormat, entityFieldVo.getName());

					List<List<Object>> list = initExcelTemplateEnumDataList();
					excelTemplateEnumData.put(formatSheetName(fieldTitle), list);

					for (EntityFieldEnumDto entityFieldEnumDto : entityFieldVo.getEnumsConfig()) {
						// Fixed enum rows hold only code and name; the level column stays empty.
						list.add(Lists.newArrayList(entityFieldEnumDto.getCode(), entityFieldEnumDto.getName()));
					}
				} else if (EntityConstant.ALLOW_ENUM_ENTITY.equals(entityFieldVo.getAllowEnum())
						&& entityFieldVo.getEntityDatasetConfig() != null) {
					// 实体数据
					EntityEnumDataLoader loader = SpringContextUtil.getBean(EntityEnumDataLoader.class);
					EntityDatasetConfigDto config = entityFieldVo.getEntityDatasetConfig();

					String fieldTitle = String.format(displayFormat, entityFieldVo.getName());

					List<List<Object>> list = initExcelTemplateEnumDataList();
					// The header row is already in the list, so the size check below passes only
					// when the loader returned at least one row.
					list.addAll(loader.load(config));
					if (list.size() > 1) {
						// 清单内容不为空，才进行字段下拉设置
						excelTemplateEnumData.put(formatSheetName(fieldTitle), list);
					}
				}

			}
		} else {
			// 关联字典情况
			String[] dictCodeSplit = dictCode.split(":");
			// 查询字典树
			DictItemTreeQueryDto treeQueryDto = new DictItemTreeQueryDto(ServiceContext.getContext().getRequestTenantId(), null, true, true, null);
			treeQueryDto.setIncludeRootItem(false);
			treeQueryDto.setReturnAllLevel(true);
			// Only the first ":" part is the dictionary code; for "color:red:item" the code is
			// "color" and, since the third part matches ITEM case-insensitively, the tree is
			// rooted at item "red"; with two parts the second is ignored.
			treeQueryDto.setCode(dictCodeSplit[0]);
			if (dictCodeSplit.length == 3) {
				// dict-code:item-value:type
				String type = dictCodeSplit[2];
				if(DictType.ITEM.name().equalsIgnoreCase(type)){
					// item-value指定为只获取指定字典项下内容
					// 不指定为获取所有的
					treeQueryDto.setRootItemValue(dictCodeSplit[1]);
				}
			}
			// Fetched once per dict-code group and shared by every field in that group.
			List<DictItemTreeVo> dictItems = SpringContextUtil.getBean(DictApi.class).dictItemTree(treeQueryDto);
			List<List<Object>> list = initExcelTemplateEnumDataList();
			appendExcelTemplateDictData(list, "", dictItems);
			// Every field in the group maps to the same list instance, so changing one sheet's
			// rows changes all of them.
			entityFieldDtoList.stream().map(f -> String.format(displayFormat, f.getName()))
					.forEach((s) -> excelTemplateEnumData.put(formatSheetName(s), list));
		}
	}

	/**
	 * 填充字典项下拉内容
	 * @param excelTemplateEnumData 字典项下拉内容
	 * @param parentLevelDesc 上一级的层级描述
	 * @param dictItems 下一层级的字典的内容树
	 */
	private static void appendExcelTemplateDictData(List<List<Object>> excelTemplateEnumData, String parentLevelDesc, List<DictItemTreeVo> dictItems) {
		if (CollectionUtils.isNotEmpty(dictItems)) {
			for (DictItemTreeVo dictItem : dictItems) {
				// Builds the level path by appending to the parent's, e.g. "" gives "/Asia", and
				// its child gives "/Asia/China"; each parent row is added before its children.
				String currentLevelDesc = parentLevelDesc + "/" + dictItem.getDisplayName();
				excelTemplateEnumData.add(Lists.newArrayList(dictItem.getItemValue(), dictItem.getDisplayName(), currentLevelDesc));
				appendExcelTemplateDictData(excelTemplateEnumData, currentLevelDesc, dictItem.getChildren());
			}
		}
	}

	/**
	 * 格式化Sheet名，把所有非法字符替换为下划线
	 * @param name 工作表名
	 * @return 处理后的工作表名
	 */
	private static String formatSheetName(String name) {
		// Null or blank names are returned unchanged.
		if (StringUtils.isBlank(name)) {
			return name;
		}
		// Replaces each of \ / ? * [ ] ` : with an underscore, e.g. "A/B:C" becomes "A_B_C".
		return name.replaceAll("[\\\\/?*\\[\\]`:]", "_");
	}
}
