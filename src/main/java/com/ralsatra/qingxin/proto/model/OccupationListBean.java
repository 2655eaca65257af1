/*
 * Holds one job choice: fixed display text plus a mutable selected flag that starts false and
 * changes only through setSelect.
 */
package com.ralsatra.qingxin.proto.model;

/** 职业列表 */
public class OccupationListBean {
    public static class JobsDTO {
        private final String text;
        private boolean select;

        public JobsDTO(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
