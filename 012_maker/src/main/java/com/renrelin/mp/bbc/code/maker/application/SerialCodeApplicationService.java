/*
 * Creates, updates, deletes and queries serial code records, and maintains serial positions kept
 * in Redis as numeric strings under keys starting with mp:code:serial. Create and update first
 * reject a code or name that another record already holds, then write through SerialCodeService;
 * reads go through SerialCodeQueryService and are copied into response DTOs. Position maintenance
 * reads all matching keys in one batch and then raises values through an atomic Lua script, so a
 * position is never lowered here. It reports how many keys changed and adds one text line per
 * change.
 */
package com.renrelin.mp.bbc.code.maker.application;

import com.renrelin.mp.bbc.code.maker.api.SerialCodeApi;
import com.renrelin.mp.bbc.code.maker.api.constant.CodeErrorCode;
import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodePositionDto;
import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodePositionUpdateResultDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.SerialCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.SerialCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.SerialCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.SerialCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.SerialCodeListRespDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.SerialCode;
import com.renrelin.mp.bbc.code.maker.domain.service.SerialCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.SerialCodeQueryService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.validation.annotation.Validated;

@Validated
public class SerialCodeApplicationService implements SerialCodeApi {
	/**
	 * Write side: saves, modifies and deletes serial code records.
	 */
	private final SerialCodeService serialCodeService;
	
	/**
	 * Read side: finds records by id, code, name or page, and also backs both uniqueness checks.
	 */
	private final SerialCodeQueryService serialCodeQueryService;
	
	/**
	 * Holds the serial positions as string values; both the key scan and the Lua script run
	 * through it.
	 */
	private final RedisTemplate<String, String> redisTemplate;

	// Sets the key only if it is absent or holds a lower value; returns 1 when written, else 0.
	private static final DefaultRedisScript<Long> RAISE_POSITION_SCRIPT = new DefaultRedisScript<>(
			"local cur = redis.call('GET', KEYS[1]) "
					+ "if cur and tonumber(cur) >= tonumber(ARGV[1]) then return 0 end "
					+ "redis.call('SET', KEYS[1], ARGV[1]) return 1",
			Long.class);

	/**
	 * The three collaborators are stored as given and are not checked for null.
	 */
	public SerialCodeApplicationService(SerialCodeService serialCodeService, SerialCodeQueryService serialCodeQueryService,
			RedisTemplate<String, String> redisTemplate) {
		this.serialCodeService = serialCodeService;
		this.serialCodeQueryService = serialCodeQueryService;
		this.redisTemplate = redisTemplate;
	}
	
	public void delete(Long id) {
		serialCodeService.delete(id);
	}
	
	public void batchDelete(List<Long> ids) {
		serialCodeService.batchDelete(ids);
	}
	
	/**
	 * Returns null rather than throwing when no record has the id; otherwise it copies the
	 * entity's properties into a new detail DTO.
	 */
	@Override
    public SerialCodeDetailRespDto queryById(Long id) {
        SerialCode serialCode = serialCodeQueryService.queryById(id);
        if (serialCode == null) {
            return null;
        }
        SerialCodeDetailRespDto serialCodeListRespDto = BeanUtils.copyProperties(new SerialCodeDetailRespDto(), serialCode);
        return serialCodeListRespDto;
    }

	/**
	 * Page number and size are echoed from the request, while the total and rows come from the
	 * query result, each row converted by SerialCode.toPageRespDto.
	 */
	@Override
	public Page<SerialCodeListRespDto> queryByPage(SerialCodeQueryReqDto dto) {
		Page<SerialCode> fixedCodePage = serialCodeQueryService.queryByPage(dto);
		return new Page<>(dto.getCurrent(), dto.getPageSize(), fixedCodePage.getTotal(), 
				fixedCodePage.getDatas().stream().map(SerialCode::toPageRespDto).collect(Collectors.toList()));
	}
	
	/**
	 * Both checks run before saving, so a duplicate code is reported ahead of a duplicate name;
	 * the returned id is read from the entity that save hands back.
	 */
	@Override
	public Long create(SerialCodeCreateReqDto serialCodeCreateReqDto) {
		checkCodeUnique(serialCodeCreateReqDto.getCode(), null);
		checkNameUnique(serialCodeCreateReqDto.getName(), null);
		
		SerialCode serialCode = serialCodeService.save(BeanUtils.copyProperties(new SerialCode(), serialCodeCreateReqDto));
		return serialCode.getId();
	}
	
	/**
	 * With id null (create), any record holding the code makes it throw CODE_ALREADY_EXISTED. With
	 * an id (update), a match only fails when it belongs to another record: updating id 5 to a
	 * code held by id 5 passes, but one held by id 7 throws.
	 */
	private void checkCodeUnique(String code, Long id) {
		SerialCode exCode = serialCodeQueryService.queryByCode(code);
		if (exCode != null && (id == null || !exCode.getId().equals(id))) {
			throw new BaseI18nException(CodeErrorCode.CODE_ALREADY_EXISTED);
		}
	}

	/**
	 * Applies the same rule as checkCodeUnique to the name and throws NAME_ALREADY_EXISTED.
	 */
	private void checkNameUnique(String name, Long id) {
		SerialCode exCode = serialCodeQueryService.queryByName(name);
		if (exCode != null && (id == null || !exCode.getId().equals(id))) {
			throw new BaseI18nException(CodeErrorCode.NAME_ALREADY_EXISTED);
		}
	}

	/**
	 * Passing the request's own id excludes the record from both checks, so resaving it with an
	 * unchanged code and name is allowed.
	 */
	@Override
	public void update(SerialCodeUpdateReqDto serialCodeUpdateReqDto) {
		checkCodeUnique(serialCodeUpdateReqDto.getCode(), serialCodeUpdateReqDto.getId());
		checkNameUnique(serialCodeUpdateReqDto.getName(), serialCodeUpdateReqDto.getId());
		
		SerialCode serialCode = BeanUtils.copyProperties(new SerialCode(), serialCodeUpdateReqDto);
		serialCodeService.modify(serialCode);
	}
	
	@Override
	public void updateByNoValid(SerialCodeUpdateReqDto serialCodeUpdateReqDto) {
		
	}

	public List<SerialCodePositionDto> getAllSerialCodePositions() {
		// An empty or null result leads to an empty list.
		Set<String> keys = redisTemplate.keys("mp:code:serial*");
		if (CollectionUtils.isNotEmpty(keys)) {
			List<SerialCodePositionDto> resultList = new ArrayList<>(keys.size());

			// multiget方法效率比较高，避免逐条查询
			List<String> multiGet = redisTemplate.opsForValue().multiGet(keys);

			if (null != multiGet) {
				// multiGet returns values in the order of the keys it was given, so walking the
				// same set with a running index pairs each key with its value; a null multiGet
				// result gives an empty list.
				int index = 0;
				for (String key : keys) {
					SerialCodePositionDto dto = new SerialCodePositionDto();
					dto.setKey(key);
					// Each value must be a decimal string, since Long.parseLong throws
					// NumberFormatException otherwise.
					dto.setPosition(Long.parseLong(multiGet.get(index++).toString()));
					resultList.add(dto);
				}
			}
			return resultList;
		} else {
			return Collections.emptyList();
		}
	}
	
	public SerialCodePositionUpdateResultDto updateSerialCodePositions(List<SerialCodePositionDto> serialCodePositionDtos) {
		SerialCodePositionUpdateResultDto dto = new SerialCodePositionUpdateResultDto();
		// A mutable holder is needed because the lambda below can only capture effectively final
		// locals.
		AtomicLong updateCount = new AtomicLong(0);
		List<String> details = new ArrayList<>();
		// A null or empty input skips all work and returns count 0 with no details.
		if (CollectionUtils.isNotEmpty(serialCodePositionDtos)) {
			// Snapshot of the current positions, used only to choose the branch and as the from
			// value in the detail text.
			Map<String, SerialCodePositionDto> existMap = getAllSerialCodePositions().stream().collect(Collectors.toMap(SerialCodePositionDto::getKey, i -> i));
			// Collectors.toMap throws IllegalStateException if the input repeats a key, so each
			// key may appear only once per call.
			Map<String, SerialCodePositionDto> toUpdateMap = serialCodePositionDtos.stream().collect(Collectors.toMap(SerialCodePositionDto::getKey, i -> i));
			toUpdateMap.forEach((key, inDto) -> {
				if (existMap.containsKey(key)) {
					SerialCodePositionDto positionDto = existMap.get(key);
					// 仅支持序列大于原来的情况
					if (inDto.getPosition().compareTo(positionDto.getPosition()) > 0) {
						// The snapshot check skips equal or lower values without calling Redis,
						// and the script repeats the comparison. If another writer raised the key
						// past the request after the snapshot, nothing is written or counted.
						// Example: snapshot 100 and request 150 writes and logs from [100] to
						// [150]; a request of 100 or 80 is skipped.
						if (raisePosition(key, inDto.getPosition())) {
							updateCount.incrementAndGet();
							details.add(String.format("key[%s] from [%s] to [%s]", key, positionDto.getPosition(), inDto.getPosition()));
						}
					}
				}else {
					// A key missing from the snapshot is created by the script; if another writer
					// created it meanwhile with an equal or higher value, the call returns false
					// and the key is not counted.
					if (raisePosition(key, inDto.getPosition())) {
						updateCount.incrementAndGet();
						details.add(String.format("add key[%s] to [%s]", key, inDto.getPosition()));
					}
				}
			});
			
			
			
		}
		
		// Every increment is paired with exactly one detail line, so the count equals the size of
		// details.
		dto.setUpdateCount(updateCount.get());
		dto.setDetails(details);
		return dto;
	}

	/**
	 * The comparison and the set run as one script, so no other Redis command can run between
	 * them. The position travels as a decimal string and is compared numerically through tonumber.
	 * A null or 0 result returns false.
	 */
	private boolean raisePosition(String key, Long position) {
		Long result = redisTemplate.execute(RAISE_POSITION_SCRIPT, Collections.singletonList(key), String.valueOf(position));
		return result != null && result == 1L;
	}
	
}
