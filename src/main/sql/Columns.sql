-- Column lists, saved searches, passcode and migration flag for the Columns.SQLite asset.
-- Built with: sqlite3 -bail Columns.SQLite ".read Columns.sql"
BEGIN TRANSACTION;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES('en_US');

-- column_order is the 0-based position in the grid; column_order_default is the position a reset restores.
-- MAX is last in each list: it is only shown after a confirmed passcode.
CREATE TABLE available_columns (column_id INTEGER PRIMARY KEY, column_type TEXT, column_name TEXT, column_active INTEGER, column_order INTEGER, column_order_default INTEGER);
INSERT INTO available_columns (column_id, column_type, column_name, column_active, column_order, column_order_default) VALUES
	(1, 'Carton', 'Brand', 1, 0, 0),
	(2, 'Carton', 'Size', 1, 1, 1),
	(3, 'Carton', 'Basis Wt', 1, 2, 2),
	(4, 'Carton', 'Color', 1, 3, 3),
	(5, 'Carton', 'Finish', 1, 4, 4),
	(6, 'Carton', 'Brightness', 1, 5, 5),
	(7, 'Carton', 'Grain', 1, 6, 6),
	(8, 'Carton', 'Shts / Ctn', 1, 7, 7),
	(9, 'Carton', 'Wt / M Shts', 1, 8, 8),
	(10, 'Carton', 'Ctn / Pal', 1, 9, 9),
	(11, 'Carton', 'Wt / Pal', 1, 10, 10),
	(12, 'Carton', 'Grade Code', 1, 11, 11),
	(13, 'Carton', 'Unit', 1, 12, 12),
	(14, 'Carton', 'Category', 1, 13, 13),
	(15, 'Carton', 'Paper Type', 1, 14, 14),
	(16, 'Carton', 'GSM', 1, 15, 15),
	(17, 'Carton', 'MAX', 1, 16, 16),
	(18, 'Roll', 'Brand', 1, 0, 0),
	(19, 'Roll', 'Width', 1, 1, 1),
	(20, 'Roll', 'Basis Wt', 1, 2, 2),
	(21, 'Roll', 'Dia', 1, 3, 3),
	(22, 'Roll', 'Avg Lin Ft / Roll', 1, 4, 4),
	(23, 'Roll', 'Avg Wt / Roll', 1, 5, 5),
	(24, 'Roll', 'Color', 1, 6, 6),
	(25, 'Roll', 'Finish', 1, 7, 7),
	(26, 'Roll', 'Brightness', 1, 8, 8),
	(27, 'Roll', 'Grade Code', 1, 9, 9),
	(28, 'Roll', 'Paper Type', 1, 10, 10),
	(29, 'Roll', 'GSM', 1, 11, 11),
	(30, 'Roll', 'MAX', 1, 12, 12),
	(31, 'Skid', 'Brand', 1, 0, 0),
	(32, 'Skid', 'Size', 1, 1, 1),
	(33, 'Skid', 'Points / Basis Wt', 1, 2, 2),
	(34, 'Skid', 'Grain', 1, 3, 3),
	(35, 'Skid', 'Shts / Skid', 1, 4, 4),
	(36, 'Skid', 'Wt / Skid', 1, 5, 5),
	(37, 'Skid', 'Wt / M Shts', 1, 6, 6),
	(38, 'Skid', 'Color', 1, 7, 7),
	(39, 'Skid', 'Finish', 1, 8, 8),
	(40, 'Skid', 'Brightness', 1, 9, 9),
	(41, 'Skid', 'Grade Code', 1, 10, 10),
	(42, 'Skid', 'Category', 1, 11, 11),
	(43, 'Skid', 'Paper Type', 1, 12, 12),
	(44, 'Skid', 'GSM', 1, 13, 13),
	(45, 'Skid', 'MAX', 1, 14, 14);

CREATE TABLE saved_searches (search_id INTEGER PRIMARY KEY AUTOINCREMENT, search_productnum TEXT, search_brand TEXT, search_width TEXT, search_length TEXT, search_basis_weight TEXT, search_others TEXT, search_digital TEXT, search_unit TEXT, search_name TEXT);

CREATE TABLE passcode (passcode_id INTEGER PRIMARY KEY, passcode TEXT);

CREATE TABLE updated_to_mk2 (updated TEXT);
INSERT INTO updated_to_mk2 (updated) VALUES ('false');
COMMIT;
