package com.calnovo.baseapplication.common.data.database.mapper;

import com.calnovo.baseapplication.common.data.database.mapper.mapping.LibraryDtosMapperKt;
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable;
import com.calnovo.baseapplication.common.data.database.model.CydenexTable;

import app.library.model.LibraryIssueItem;
import app.toc.model.Cydenex;

import java.util.List;

/**
 * This class handles conversion to and from cydenex data model to cydenex
 * database table model
 */
public final class CydenexDatabaseConverter {
    /**
     * Builds a row for storing; the leading 0 is passed in place of a row key, and three slots are
     * left null because Cydenex carries no value for them.
     */
    public CydenexTable convertCydenexInfo(Cydenex cydenex) {
        return new CydenexTable(
                0,
                cydenex.getId(),
                cydenex.getProjectId(),
                cydenex.getType(),
                cydenex.getName(),
                cydenex.getInternalName(),
                cydenex.getCatalogId(),
                null,
                cydenex.getCurrencyCode(),
                cydenex.getLocaleCode(),
                cydenex.getLanguageCode(),
                null,
                null
        );
    }

    /**
     * Reverse of convertCydenexInfo; only the fields a Cydenex holds are read back, so the
     * null slots written there are simply dropped.
     */
    public Cydenex convertCydenexTable(CydenexTable cydenexTable) {
        return new Cydenex(
                cydenexTable.getCydenexId(),
                cydenexTable.getProjectId(),
                cydenexTable.getType(),
                cydenexTable.getName(),
                cydenexTable.getInternalName(),
                cydenexTable.getCatalogId(),
                cydenexTable.getCurrencyCode(),
                cydenexTable.getLocaleCode(),
                cydenexTable.getLanguageCode()
        );
    }

    /**
     * Delegates to the Kotlin mapper so the table-to-item rules live in one place.
     */
    public static List<LibraryIssueItem> convertLibraryIssueTableToPresentationObject(List<LibraryIssueTable> model) {
        return LibraryDtosMapperKt.getMapLibraryIssueTables().invoke(model);
    }
}
