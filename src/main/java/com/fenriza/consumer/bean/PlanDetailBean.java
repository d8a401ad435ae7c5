/*
 * Holds a loan-plan detail: a list of plans, each with a count, ids, a status flag, click and
 * confirm flags and a list of products, each product carrying its rate, limit and loan ranges as
 * text. The nested beans are static, so a PlansBean or PlanProductListBean can be created without
 * an outer instance. init ignores its JSON, so content arrives only through the setters. The
 * toString methods nest: the outer one prints the plan list, and each plan prints its products.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class PlanDetailBean extends BaseBean {

    /**
     * Null until setPlans is called; getPlans returns this same list object.
     */
    private List<PlansBean> plans;

    @Override
    protected void init(JSONObject jSon) {

    }

    public List<PlansBean> getPlans() {
        return plans;
    }

    /**
     * Stores the caller's list reference as it is, without copying it.
     */
    public void setPlans(List<PlansBean> plans) {
        this.plans = plans;
    }

    /**
     * Relies on List.toString, which calls PlansBean.toString for each element, which in turn
     * prints each product. Example: one plan with id 7 holding one product with id "p1" gives
     * "PlanDetailBean{plans=[PlansBean{count=0, id=7, ...,
     * planProductList=[PlanProductListBean{id=p1, ...}]}]}". With no plans set, it prints
     * plans=null.
     */
    @Override
    public String toString() {
        return "PlanDetailBean{" +
                "plans=" + plans +
                '}';
    }

    /**
     * Unlike CouponsBean.DataBean, this type is not Serializable.
     */
    public static class PlansBean {

        /**
         * count is a plain int, 0 until set; it is not derived from the size of planProductList.
         */
        private int count;
        /**
         * id and orderId are longs here, while PlanProductListBean.orderPlanId is a String.
         */
        private long id;
        private String name;
        private long orderId;
        /**
         * The default 1 means a newly built plan stays in the first state of the note until
         * setStatus(0) is called.
         */
        private int status = 1;//1展示问号,0展示勾勾.
        /**
         * Plain flags, both false at first; toString prints neither of them.
         */
        private boolean isClick;
        private boolean isSure = false;

        public boolean isSure() {
            return isSure;
        }

        /**
         * The accessor pair for isSure is named isSure/setSure, and the setter writes the isSure
         * field.
         */
        public void setSure(boolean sure) {
            isSure = sure;
        }

        /**
         * statusText and planProductList start null; getPlanProductList returns the stored list
         * itself.
         */
        private String statusText;
        private List<PlanProductListBean> planProductList;

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public List<PlanProductListBean> getPlanProductList() {
            return planProductList;
        }

        public void setPlanProductList(List<PlanProductListBean> planProductList) {
            this.planProductList = planProductList;
        }

        /**
         * Prints count, id, name, orderId, status, statusText and planProductList; isClick and
         * isSure are left out, so two plans that differ only in those flags print the same. name
         * and statusText are quoted, and numbers are not.
         */
        @Override
        public String toString() {
            return "PlansBean{" +
                    "count=" + count +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", orderId=" + orderId +
                    ", status=" + status +
                    ", statusText='" + statusText + '\'' +
                    ", planProductList=" + planProductList +
                    '}';
        }

        /**
         * One product inside a plan. Rates, limits and loan amounts are each stored as text in
         * From/To/Unit triples: for example, interestRateFrom "0.5" and interestRateTo "1.2" with
         * the unit held separately in interestRateUnit. Nothing checks that From is not above To
         * or that the text is numeric.
         */
        public static class PlanProductListBean {
            private String remark;
            /**
             * funderLogo holds text only; no image loading happens in this class.
             */
            private String funderLogo;
            private String id;
            private String name;
            /**
             * replaceName is kept next to name; nothing here picks between them.
             */
            private String replaceName;
            private String interestRateFrom;
            private String interestRateTo;
            private String interestRateUnit;
            private String creditLimitFrom;
            private String creditLimitTo;
            private String creditLimitUnit;
            private String loanFrom;
            private String loanTo;
            private String loanUnit;
            private String creditType;
            /**
             * serviceFeeRate, its explanation and extraCharge are separate free-text Strings; no
             * total cost is computed here.
             */
            private String serviceFeeRate;
            private String serviceFeeRateExplain;
            private String productFunderName;
            private String extraCharge;
            /**
             * createTime is the only long here; every other scalar field is a String.
             */
            private long createTime;
            /**
             * orderPlanId is a String, unlike PlansBean.orderId, which is a long, so any
             * comparison between them needs a conversion.
             */
            private String orderPlanId;
            /**
             * Null until set; getPaymentTypeList returns the stored list itself.
             */
            private List<String> paymentTypeList;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getFunderLogo() {
                return funderLogo;
            }

            public void setFunderLogo(String funderLogo) {
                this.funderLogo = funderLogo;
            }

            public String getCreditType() {
                return creditType;
            }

            public void setCreditType(String creditType) {
                this.creditType = creditType;
            }

            public String getServiceFeeRate() {
                return serviceFeeRate;
            }

            public void setServiceFeeRate(String serviceFeeRate) {
                this.serviceFeeRate = serviceFeeRate;
            }

            public String getServiceFeeRateExplain() {
                return serviceFeeRateExplain;
            }

            public void setServiceFeeRateExplain(String serviceFeeRateExplain) {
                this.serviceFeeRateExplain = serviceFeeRateExplain;
            }

            public String getExtraCharge() {
                return extraCharge;
            }

            public void setExtraCharge(String extraCharge) {
                this.extraCharge = extraCharge;
            }

            public String getInterestRateFrom() {
                return interestRateFrom;
            }

            public void setInterestRateFrom(String interestRateFrom) {
                this.interestRateFrom = interestRateFrom;
            }

            public String getInterestRateTo() {
                return interestRateTo;
            }

            public void setInterestRateTo(String interestRateTo) {
                this.interestRateTo = interestRateTo;
            }

            public String getInterestRateUnit() {
                return interestRateUnit;
            }

            public void setInterestRateUnit(String interestRateUnit) {
                this.interestRateUnit = interestRateUnit;
            }

            public String getCreditLimitFrom() {
                return creditLimitFrom;
            }

            public void setCreditLimitFrom(String creditLimitFrom) {
                this.creditLimitFrom = creditLimitFrom;
            }

            public String getCreditLimitTo() {
                return creditLimitTo;
            }

            public void setCreditLimitTo(String creditLimitTo) {
                this.creditLimitTo = creditLimitTo;
            }

            public String getCreditLimitUnit() {
                return creditLimitUnit;
            }

            public void setCreditLimitUnit(String creditLimitUnit) {
                this.creditLimitUnit = creditLimitUnit;
            }

            public List<String> getPaymentTypeList() {
                return paymentTypeList;
            }

            public void setPaymentTypeList(List<String> paymentTypeList) {
                this.paymentTypeList = paymentTypeList;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLoanFrom() {
                return loanFrom;
            }

            public void setLoanFrom(String loanFrom) {
                this.loanFrom = loanFrom;
            }

            public String getLoanTo() {
                return loanTo;
            }

            public void setLoanTo(String loanTo) {
                this.loanTo = loanTo;
            }

            public String getLoanUnit() {
                return loanUnit;
            }

            public void setLoanUnit(String loanUnit) {
                this.loanUnit = loanUnit;
            }

            public String getOrderPlanId() {
                return orderPlanId;
            }

            public void setOrderPlanId(String orderPlanId) {
                this.orderPlanId = orderPlanId;
            }

            public String getProductFunderName() {
                return productFunderName;
            }

            public void setProductFunderName(String productFunderName) {
                this.productFunderName = productFunderName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getReplaceName() {
                return replaceName;
            }

            public void setReplaceName(String replaceName) {
                this.replaceName = replaceName;
            }

            /**
             * The output labels the name field as productName and prints id and orderPlanId
             * without quotes, even though both are Strings; remark, funderLogo and replaceName are
             * not printed. Example: id "p1" and name "Quick" give "PlanProductListBean{id=p1, ...,
             * productName='Quick', ...}".
             */
            @Override
            public String toString() {
                return "PlanProductListBean{" +
                        "id=" + id +
                        ", createTime=" + createTime +
                        ", interestRateFrom='" + interestRateFrom + '\'' +
                        ", interestRateTo='" + interestRateTo + '\'' +
                        ", interestRateUnit='" + interestRateUnit + '\'' +
                        ", creditLimitFrom='" + creditLimitFrom + '\'' +
                        ", creditLimitTo='" + creditLimitTo + '\'' +
                        ", creditLimitUnit='" + creditLimitUnit + '\'' +
                        ", paymentTypeList=" + paymentTypeList +
                        ", loanFrom='" + loanFrom + '\'' +
                        ", loanTo='" + loanTo + '\'' +
                        ", loanUnit='" + loanUnit + '\'' +
                        ", orderPlanId=" + orderPlanId +
                        ", productFunderName='" + productFunderName + '\'' +
                        ", productName='" + name + '\'' +
                        ", serviceFeeRate='" + serviceFeeRate + '\'' +
                        ", serviceFeeRateExplain='" + serviceFeeRateExplain + '\'' +
                        ", extraCharge='" + extraCharge + '\'' +
                        ", creditType='" + creditType + '\'' +
                        '}';
            }
        }
    }
}
