-- The old-layout saved-search database, shipped as the asset Columns.sql and read once by
-- ColumnsDatabase when saved searches are migrated. It ships with no saved searches.
-- Built with: sqlite3 -bail Columns.sql ".read ColumnsOld.sql"
BEGIN TRANSACTION;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES('en_US');

CREATE TABLE saved_searches (search_id INTEGER PRIMARY KEY AUTOINCREMENT, search_filter TEXT, search_brand TEXT, search_size TEXT, search_basis_weight TEXT, search_others TEXT, search_digital_only TEXT, search_unit TEXT, search_name TEXT);
COMMIT;
