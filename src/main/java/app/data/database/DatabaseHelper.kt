/*
 * Opens the newsstand.db file, creates the tables listed in TABLES on first open and hands out one
 * DAO per table; onUpgrade rebuilds the schema by reusing onCreate once the drops are done.
 */
package app.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.calnovo.baseapplication.common.data.database.model.CategoryTable
import com.calnovo.baseapplication.common.data.database.model.CountryConsentTable
import com.calnovo.baseapplication.common.data.database.model.CountryCurrencyTable
import com.calnovo.baseapplication.common.data.database.model.CydenexTable
import com.calnovo.baseapplication.common.data.database.model.LanguageTable
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable
import com.calnovo.baseapplication.common.data.database.model.UserTable
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * The app's local SQLite store (ORMLite): the library, the newsstand configuration and the user.
 * A schema change drops and recreates every table; the backend is the source of the data.
 */
class DatabaseHelper(context: Context) :
    OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Each DAO is fetched on first use and then kept; the second type argument is the table's id
     * type.
     */
    val libraryIssuesDao: Dao<LibraryIssueTable, Int> by lazy { getDao(LibraryIssueTable::class.java) }
    val cydenexDao: Dao<CydenexTable, Int> by lazy { getDao(CydenexTable::class.java) }
    val categoriesDao: Dao<CategoryTable, Int> by lazy { getDao(CategoryTable::class.java) }
    val cydenexLanguagesDao: Dao<LanguageTable, String> by lazy { getDao(LanguageTable::class.java) }
    val userDao: Dao<UserTable, Long> by lazy { getDao(UserTable::class.java) }
    val countryConsentDao: Dao<CountryConsentTable, String> by lazy { getDao(CountryConsentTable::class.java) }
    val countryCurrencyDao: Dao<CountryCurrencyTable, String> by lazy { getDao(CountryCurrencyTable::class.java) }

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        // Only classes in TABLES get a table; a table class left out of the list has none.
        TABLES.forEach { TableUtils.createTable(connectionSource, it) }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        // ignoreErrors is true, so a table that does not exist yet is skipped instead of failing
        // the upgrade; every local row is lost.
        TABLES.forEach { TableUtils.dropTable<Any, Any>(connectionSource, it as Class<Any>, true) }
        onCreate(database, connectionSource)
    }

    private companion object {
        const val DATABASE_NAME = "newsstand.db"
        /**
         * Raising this number makes existing installs run onUpgrade on the next open and start
         * empty.
         */
        const val DATABASE_VERSION = 1
        /**
         * One list serves both create and drop, so adding a table class here covers both paths.
         */
        val TABLES = listOf(
            LibraryIssueTable::class.java, CydenexTable::class.java, CategoryTable::class.java, LanguageTable::class.java,
            UserTable::class.java, CountryConsentTable::class.java, CountryCurrencyTable::class.java
        )
    }
}
