-- 防骚扰计数: KEYS 为天、周、月、半年、年的计数 key, ARGV 为对应的有效秒数
-- 每个 key 加 1, 周期内第一次计数时设置过期时间; 返回各 key 计数后的值
local result = {}
for i, key in ipairs(KEYS) do
    local times = redis.call('INCR', key)
    if times == 1 then
        redis.call('EXPIRE', key, tonumber(ARGV[i]))
    end
    result[i] = times
end
return result
