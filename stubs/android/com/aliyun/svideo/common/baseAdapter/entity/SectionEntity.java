// Stand-in for the SectionEntity of the Aliyun svideo common module's quick adapter: one list entry that is
// either a section header (isHeader, header) or an item (t). A small replacement, not the module's code.
package com.aliyun.svideo.common.baseAdapter.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
