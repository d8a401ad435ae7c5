/*
 * Describes loan progress as a list of nodes, kept in the order the list was set. Each node has a
 * name, an int reached flag, a string type code and an optional data block. That block holds the
 * amount, an int outcome flag and a description.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 贷款进度节点
 */
public class LoanProgressItemBean implements Serializable {

    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public static class NodesBean implements Serializable {

        private String nodeName;
        /**
         * Reads 0 when unset, which falls on the not-reached side.
         */
        private int nodeStatus;//1 已到达
        /**
         * The codes keep a leading zero, so compare them with equals("04"); parsing to int would
         * lose that form.
         */
        private String nodeType;//04 终审 06 放款
        /**
         * May be null, so check it before reading loanAmount or operation.
         */
        private DataBean data;

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public int getNodeStatus() {
            return nodeStatus;
        }

        public void setNodeStatus(int nodeStatus) {
            this.nodeStatus = nodeStatus;
        }

        public String getNodeType() {
            return nodeType;
        }

        public void setNodeType(String nodeType) {
            this.nodeType = nodeType;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {

            /**
             * A plain double with no unit field, unlike the amount pairs in LoanDetailBean.
             */
            private double loanAmount;
            /**
             * Compared with 1; the int default 0 falls on the not-successful side.
             */
            private int operation;//1 成功
            private String desc;

            public double getLoanAmount() {
                return loanAmount;
            }

            public void setLoanAmount(double loanAmount) {
                this.loanAmount = loanAmount;
            }

            public int getOperation() {
                return operation;
            }

            public void setOperation(int operation) {
                this.operation = operation;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
