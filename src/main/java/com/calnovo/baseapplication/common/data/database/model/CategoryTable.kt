/*
 * ORMLite stores each category as one row, keyed by its own id rather than by a generated one.
 */
package com.calnovo.baseapplication.common.data.database.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "category")
class CategoryTable(
    @DatabaseField(id = true) var id: Int = 0,
    @DatabaseField(columnName = "name") var name: String? = null,
    @DatabaseField(columnName = "image") var image: String? = null
)
