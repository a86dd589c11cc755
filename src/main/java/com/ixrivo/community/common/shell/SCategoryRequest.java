/*
 * Request body whose only record field, parentId, is fixed at 560. The record can be replaced as a
 * whole but the id has no setter.
 */
package com.ixrivo.community.common.shell;

public class SCategoryRequest {

    private RecordBean dto;

    public void setRecord(RecordBean dto) {
        this.dto = dto;
    }

    public static class RecordBean {

        private int parentId = 560;
    }
}
