/*
 * Holds one prescription line: item, recipe number and sequence, departments, doctor, status,
 * dosage and cost. Text fields and four doubles are public and also exposed through getters.
 * JiaoFeiNews reads CHARGE_FLAG, PAY_COST, RECIPE_NO and RECIPE_SEQ to build the payment.
 */
package Bean;

import java.io.Serializable;

/**
 * 处方明细（缴费、检查、药品项目）：DRUG_FLAG "1" 为药品，"2" 为检查
 */
public class HisRecipeDetail implements Serializable {
    public String CLINIC_CODE;
    public String ITEM_CODE;
    public String ITEM_NAME;
    /**
     * JiaoFeiNews treats "0" as unpaid. It calls equals on this value, so it must be non-null for
     * every item in PublicData.RecipeDetails.
     */
    public String CHARGE_FLAG;
    public String CHARGE_DATE;
    /**
     * JiaoFeiNews joins RECIPE_NO and RECIPE_SEQ with an underscore, so recipe "R1" line "2" is
     * sent as "R1_2".
     */
    public String RECIPE_NO;
    public String RECIPE_SEQ;
    public String SORT_ID;
    public String DRUG_FLAG;
    public String EXEC_DPCD;
    public String EXEC_DPNM;
    public String DOCT_CODE;
    public String DOCT_NAME;
    public String DOCT_DPCD;
    public String OPER_DATE;
    public String STATUS;
    public String NEED_CONFIRM;
    public String CONFIRM_DATE;
    public String CONFIRM_DEPT;
    public String ONCE_UNIT;
    public String FREQUENCY_NAME;
    public String USAGE_NAME;
    /**
     * Summed as a double by JiaoFeiNews and shown with two decimals. The four doubles default to
     * 0.0 when unset.
     */
    public double PAY_COST;
    public double UNIT_PRICE;
    public double QTY;
    public double ONCE_DOSE;

    public String getITEM_NAME() {
        return ITEM_NAME;
    }

    public String getCHARGE_FLAG() {
        return CHARGE_FLAG;
    }

    public String getSORT_ID() {
        return SORT_ID;
    }

    public String getEXEC_DPCD() {
        return EXEC_DPCD;
    }

    public String getEXEC_DPNM() {
        return EXEC_DPNM;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getONCE_UNIT() {
        return ONCE_UNIT;
    }

    public String getFREQUENCY_NAME() {
        return FREQUENCY_NAME;
    }

    public String getUSAGE_NAME() {
        return USAGE_NAME;
    }

    public double getPAY_COST() {
        return PAY_COST;
    }

    public double getUNIT_PRICE() {
        return UNIT_PRICE;
    }

    public double getQTY() {
        return QTY;
    }

    public double getONCE_DOSE() {
        return ONCE_DOSE;
    }
}
