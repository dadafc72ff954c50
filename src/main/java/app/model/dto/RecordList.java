package app.model.dto;

import java.util.List;

/**
 * Body of the analytics upload: the events to report.
 */
public class RecordList {
    public List<DetailRecord> records;
}
