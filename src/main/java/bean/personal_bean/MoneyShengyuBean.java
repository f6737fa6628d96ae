/*
 * Both values are strings. Multiplying the points by score_rate gives the deduction: for example,
 * 200 points at 0.01 give 2.
 */
package bean.personal_bean;

/**
 * 积分余额(By_Wallet_score): 积分数和每个积分抵扣的金额(元)。
 */
public class MoneyShengyuBean {
    private String score;
    private String score_rate;

    public String getScore() {
        return score;
    }

    public String getScore_rate() {
        return score_rate;
    }
}
