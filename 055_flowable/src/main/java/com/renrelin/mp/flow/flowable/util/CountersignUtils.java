package com.renrelin.mp.flow.flowable.util;

import com.renrelin.mp.flow.api.project.enums.CountersignNumType;
import com.renrelin.mp.flow.api.project.enums.CountersignType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 会签计算工具
 */
public class CountersignUtils {

    public static final Integer CONTINUE_TASK_CODE = 0;
    public static final Integer APPROVE_TASK_CODE = 1;
    public static final Integer REJECT_TASK_CODE = 2;

    private CountersignUtils() {
    }

    /**
     * 计算会签通过与否,
     * 0 继续任务，
     * 1 通过，
     * 2 拒绝,
     *
     * @param countersignNumType 会签类型
     * @param countersignType    会签动作
     * @param expectPassCount    期望通过人数 0-100 or 1-totalCount
     * @param totalCreated       总人数
     * @param current            待投票人数
     * @param passedCount        已投票人数
     * @param rollbackCount      驳回人数
     * @return 0 继续任务，1 通过，2 拒绝
     */
    public static Integer calCountersignResult(CountersignNumType countersignNumType,
                                               CountersignType countersignType,
                                               Integer expectPassCount,
                                               Integer totalCreated,
                                               Integer current,
                                               Integer passedCount,
                                               Integer rollbackCount) {
        // Any other type, including null, counts absolute votes. totalCreated is used only in
        // percent mode.
        if (CountersignNumType.PERCENT.equals(countersignNumType)) {
            return calCountersignResultPercent(countersignType, expectPassCount, totalCreated, current, passedCount, rollbackCount);
        } else {
            return calCountersignResultAbsolute(countersignType, expectPassCount, current, passedCount, rollbackCount);
        }
    }

    /**
     * 计算百分比会签结果
     *
     * @param countersignType 会签动作
     * @param passNumExpect   期望通过率 0-100
     * @param totalNum        总人数
     * @param waitVoteNum     待投票人数
     * @param votePassNum     已投票人数
     * @param votedNum        驳回人数
     * @return int 0 继续任务，1 通过，2 拒绝
     */
    private static int calCountersignResultPercent(CountersignType countersignType, Integer passNumExpect, Integer totalNum, Integer waitVoteNum, Integer votePassNum, Integer votedNum) {
        // A null action is handled like approval counting.
        if (CountersignType.REJECT.equals(countersignType)) {
            // 按驳回人数计算，达到比例即驳回
            return calCountersignResultPercent(passNumExpect, totalNum, waitVoteNum, votedNum, REJECT_TASK_CODE, APPROVE_TASK_CODE);
        } else {
            // 按通过人数计算，达到比例即通过
            return calCountersignResultPercent(passNumExpect, totalNum, waitVoteNum, votePassNum, APPROVE_TASK_CODE, REJECT_TASK_CODE);
        }
    }

    /**
     * 计算百分比会签结果
     * 达到期望比例时返回 votePassCode；仍可能达到且还有待投票人时继续任务；否则返回 voteNotPassCode
     *
     * @param passNumExpect   期望比例 0-100
     * @param totalNum        总人数
     * @param waitVoteNum     待投票人数
     * @param votePassNum     已投出目标票的人数
     * @param votePassCode    达到比例时的结果
     * @param voteNotPassCode 无法达到比例时的结果
     * @return int 0 继续任务，1 通过，2 拒绝
     */
    private static int calCountersignResultPercent(Integer passNumExpect, Integer totalNum, Integer waitVoteNum, Integer votePassNum, Integer votePassCode, Integer voteNotPassCode) {
        BigDecimal bVotePassNum = new BigDecimal(votePassNum);
        BigDecimal bTotalNum = new BigDecimal(totalNum);
        // Best case, where every voter still waiting casts the target vote.
        BigDecimal bVotePassNumMax = new BigDecimal(votePassNum + waitVoteNum);
        // Rates are cut to two decimals, then to a whole percent. For example, 2 of 3 gives 0.66,
        // so 66, and a threshold of 67 needs all 3. A total of zero makes divide throw
        // ArithmeticException.
        int votePassRate = bVotePassNum.divide(bTotalNum, 2, RoundingMode.DOWN).multiply(new BigDecimal(100)).intValue();
        int votePassRateMax = bVotePassNumMax.divide(bTotalNum, 2, RoundingMode.DOWN).multiply(new BigDecimal(100)).intValue();
        if (passNumExpect <= votePassRate) {
            return votePassCode;
        } else if (passNumExpect <= votePassRateMax && waitVoteNum != 0) {
            return CONTINUE_TASK_CODE;
        } else {
            return voteNotPassCode;
        }
    }


    /**
     * 计算绝对数会签结果
     *
     * @param countersignType 会签动作
     * @param passNumExpect   期望人数
     * @param waitVoteNum     待投票人数
     * @param votePassNum     已投票人数
     * @param votedNum        驳回人数
     * @return 0 继续任务，1 通过，2 拒绝
     */
    private static Integer calCountersignResultAbsolute(CountersignType countersignType, Integer passNumExpect, Integer waitVoteNum, Integer votePassNum, Integer votedNum) {
        if (CountersignType.REJECT.equals(countersignType)) {
            // Reject only when rejects equal the expected number exactly.
            if (passNumExpect.equals(votedNum)) {
                return REJECT_TASK_CODE;
            } else if (passNumExpect > votedNum + waitVoteNum) {
                return APPROVE_TASK_CODE;
            } else if (waitVoteNum == 0) {
                if (votePassNum > votedNum) {
                    return APPROVE_TASK_CODE;
                } else {
                    return REJECT_TASK_CODE;
                }
            }
            return CONTINUE_TASK_CODE;
        } else {
            if (passNumExpect.equals(votePassNum)) {
                return APPROVE_TASK_CODE;
            } else if (passNumExpect > votePassNum + waitVoteNum) {
                return REJECT_TASK_CODE;
            } else {
                return CONTINUE_TASK_CODE;
            }
        }
    }

}
