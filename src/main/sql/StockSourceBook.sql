-- Product data for the StockSourceBook.SQLite asset (fictional stock).
-- Built with: sqlite3 -bail StockSourceBook.SQLite ".read StockSourceBook.sql"
BEGIN TRANSACTION;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES('en_US');

CREATE TABLE tb_Brand (BrandID INTEGER PRIMARY KEY, BrandDesc TEXT, BrandImageFile TEXT, BrandURL TEXT, BrandAtAGlance TEXT, BrandBottomBarColor TEXT, BrandOrder INTEGER, Active INTEGER, CustomLogic INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_Brand (BrandID, BrandDesc, BrandImageFile, BrandURL, BrandAtAGlance, BrandBottomBarColor, BrandOrder, Active, CustomLogic, LastModifiedDate) VALUES
	(1, 'Northline Bond', 'Northline Bond.png', 'https://www.company.example/brands/northline-bond', 'NorthlineBond', '0xFF1F5FA8', 1, 1, 0, '2015-06-01 00:00:00'),
	(2, 'Harbor Offset', 'Harbor Offset.png', 'https://www.company.example/brands/harbor-offset', 'HarborOffset', '0xFF2E7D32', 2, 1, 0, '2015-06-01 00:00:00'),
	(3, 'Summit Cover', 'Summit Cover.png', 'https://www.company.example/brands/summit-cover', 'SummitCover', '0xFFB71C1C', 3, 1, 0, '2015-06-01 00:00:00'),
	(4, 'Prism Digital', 'Prism Digital.png', 'https://www.company.example/brands/prism-digital', 'PrismDigital', '0xFF6A1B9A', 4, 1, 0, '2015-06-01 00:00:00'),
	(5, 'Meridian Rolls', 'Meridian Rolls.png', 'https://www.company.example/brands/meridian-rolls', '', '0xFFE65100', 5, 1, 0, '2015-06-01 00:00:00'),
	(6, 'Legacy Text', 'Legacy Text.png', 'https://www.company.example/brands/legacy-text', '', '0xFF555555', 7, 0, 0, '2015-06-01 00:00:00'),
	(11, 'Digital Collection', 'Digital Collection.png', 'https://www.company.example/brands/digital-collection', '', '0xFF00796B', 6, 1, 1, '2015-06-01 00:00:00');

CREATE TABLE tb_Unit (UnitID INTEGER PRIMARY KEY, Unit TEXT, Active INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_Unit (UnitID, Unit, Active, LastModifiedDate) VALUES
	(1, 'CARTONS', 1, '2015-06-01 00:00:00'),
	(2, 'CARTONS - BULK', 1, '2015-06-01 00:00:00'),
	(3, 'CARTONS - 5 REAM', 1, '2015-06-01 00:00:00'),
	(4, 'ROLLS', 1, '2015-06-01 00:00:00'),
	(5, 'SKIDS', 1, '2015-06-01 00:00:00');

CREATE TABLE tb_Category (CategoryID INTEGER PRIMARY KEY, Category TEXT, Active INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_Category (CategoryID, Category, Active, LastModifiedDate) VALUES
	(10, 'CUT SIZE', 1, '2015-06-01 00:00:00'),
	(20, 'CUT SIZE BULK', 1, '2015-06-01 00:00:00'),
	(30, 'FOLIO', 1, '2015-06-01 00:00:00'),
	(40, 'COVER', 1, '2015-06-01 00:00:00'),
	(50, 'INDEX', 1, '2015-06-01 00:00:00'),
	(60, 'BRISTOL', 1, '2015-06-01 00:00:00'),
	(80, 'WEB ROLLS', 1, '2015-06-01 00:00:00'),
	(85, 'SPLIT SKID', 1, '2015-06-01 00:00:00');

CREATE TABLE tb_Surface (SurfaceID INTEGER PRIMARY KEY, Surface TEXT, Active INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_Surface (SurfaceID, Surface, Active, LastModifiedDate) VALUES
	(1, 'SMOOTH', 1, '2015-06-01 00:00:00'),
	(2, 'VELLUM', 1, '2015-06-01 00:00:00'),
	(3, 'GLOSS', 1, '2015-06-01 00:00:00'),
	(4, 'SILK', 1, '2015-06-01 00:00:00'),
	(5, 'MATTE', 1, '2015-06-01 00:00:00');

CREATE TABLE tb_Color (ColorID INTEGER PRIMARY KEY, Color TEXT, Active INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_Color (ColorID, Color, Active, LastModifiedDate) VALUES
	(1, 'WHITE', 1, '2015-06-01 00:00:00'),
	(2, 'BRIGHT WHITE', 1, '2015-06-01 00:00:00'),
	(3, 'ASSORTED', 1, '2015-06-01 00:00:00'),
	(4, 'CANARY', 1, '2015-06-01 00:00:00'),
	(5, 'IVORY', 1, '2015-06-01 00:00:00'),
	(6, 'NATURAL', 1, '2015-06-01 00:00:00');

CREATE TABLE tb_PaperType (PaperTypeID INTEGER PRIMARY KEY, PaperType TEXT, Active INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_PaperType (PaperTypeID, PaperType, Active, LastModifiedDate) VALUES
	(1, 'BOND', 1, '2015-06-01 00:00:00'),
	(2, 'MULTIPURPOSE', 1, '2015-06-01 00:00:00'),
	(3, 'OFFSET', 1, '2015-06-01 00:00:00'),
	(4, 'OPAQUE', 1, '2015-06-01 00:00:00'),
	(5, 'COVER', 1, '2015-06-01 00:00:00'),
	(6, 'INDEX', 1, '2015-06-01 00:00:00'),
	(7, 'BRISTOL', 1, '2015-06-01 00:00:00'),
	(8, 'DIGITAL', 1, '2015-06-01 00:00:00'),
	(9, 'INKJET', 1, '2015-06-01 00:00:00');

-- Recycled-content codes: the product dialog picks its recycled badge from the leading number.
-- Codes 6-10 go with FSC = 1. Code 1 (no claim) is inactive so the search picker leaves it out.

CREATE TABLE tb_PCTOther (PCTOtherID INTEGER PRIMARY KEY, PCTOther TEXT, Active INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_PCTOther (PCTOtherID, PCTOther, Active, LastModifiedDate) VALUES
	(1, 'None', 0, '2015-06-01 00:00:00'),
	(2, '10% Recycled', 1, '2015-06-01 00:00:00'),
	(3, '100% Recycled', 1, '2015-06-01 00:00:00'),
	(4, '30% Recycled', 1, '2015-06-01 00:00:00'),
	(5, '50% Recycled', 1, '2015-06-01 00:00:00'),
	(6, 'FSC Certified', 1, '2015-06-01 00:00:00'),
	(7, '10% Recycled, FSC Certified', 1, '2015-06-01 00:00:00'),
	(8, '100% Recycled, FSC Certified', 1, '2015-06-01 00:00:00'),
	(9, '30% Recycled, FSC Certified', 1, '2015-06-01 00:00:00'),
	(10, '50% Recycled, FSC Certified', 1, '2015-06-01 00:00:00');

CREATE TABLE tb_GRNDirect (GRNDirectid INTEGER PRIMARY KEY, GRNDirect TEXT, Active INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_GRNDirect (GRNDirectid, GRNDirect, Active, LastModifiedDate) VALUES
	(1, 'LONG', 1, '2015-06-01 00:00:00'),
	(2, 'SHORT', 1, '2015-06-01 00:00:00'),
	(3, 'N/A', 1, '2015-06-01 00:00:00');

CREATE TABLE tb_Bright (BrightID INTEGER PRIMARY KEY, Bright TEXT, Active INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_Bright (BrightID, Bright, Active, LastModifiedDate) VALUES
	(1, '92', 1, '2015-06-01 00:00:00'),
	(2, '94', 1, '2015-06-01 00:00:00'),
	(3, '96', 1, '2015-06-01 00:00:00'),
	(4, '98', 1, '2015-06-01 00:00:00');

CREATE TABLE tb_RollDiameter (RollDiameterID INTEGER PRIMARY KEY, RollDiameter TEXT, Active INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_RollDiameter (RollDiameterID, RollDiameter, Active, LastModifiedDate) VALUES
	(1, 'N/A', 1, '2015-06-01 00:00:00'),
	(2, '40', 1, '2015-06-01 00:00:00'),
	(3, '45', 1, '2015-06-01 00:00:00'),
	(4, '50', 1, '2015-06-01 00:00:00');

-- Brand drill-down: SQLColumnName is the tb_Product column each level filters on.
CREATE TABLE tb_NavigationProperty (NavigationID INTEGER PRIMARY KEY, DisplayName TEXT, SQLColumnName TEXT, LastModifiedDate TEXT);
INSERT INTO tb_NavigationProperty (NavigationID, DisplayName, SQLColumnName, LastModifiedDate) VALUES
	(1, 'Unit', 'UnitID', '2015-06-01 00:00:00'),
	(2, 'Category', 'CategoryID', '2015-06-01 00:00:00'),
	(3, 'Finish', 'SurfaceID', '2015-06-01 00:00:00'),
	(4, 'Color', 'ColorID', '2015-06-01 00:00:00'),
	(5, 'Basis Weight', 'BasisWgt', '2015-06-01 00:00:00'),
	(6, 'Paper Type', 'PaperTypeID', '2015-06-01 00:00:00');

CREATE TABLE tb_Brand_Navigation_Map (BrandNavigationID INTEGER PRIMARY KEY, BrandID INTEGER, NavigationID INTEGER, BrandNavOrder INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_Brand_Navigation_Map (BrandNavigationID, BrandID, NavigationID, BrandNavOrder, LastModifiedDate) VALUES
	(1, 1, 1, 1, '2015-06-01 00:00:00'),
	(2, 1, 4, 2, '2015-06-01 00:00:00'),
	(3, 1, 5, 3, '2015-06-01 00:00:00'),
	(4, 2, 1, 1, '2015-06-01 00:00:00'),
	(5, 2, 3, 2, '2015-06-01 00:00:00'),
	(6, 2, 5, 3, '2015-06-01 00:00:00'),
	(7, 3, 1, 1, '2015-06-01 00:00:00'),
	(8, 3, 2, 2, '2015-06-01 00:00:00'),
	(9, 4, 1, 1, '2015-06-01 00:00:00'),
	(10, 4, 3, 2, '2015-06-01 00:00:00'),
	(11, 4, 5, 3, '2015-06-01 00:00:00'),
	(12, 5, 1, 1, '2015-06-01 00:00:00'),
	(13, 5, 6, 2, '2015-06-01 00:00:00'),
	(14, 6, 1, 1, '2015-06-01 00:00:00'),
	(15, 6, 5, 2, '2015-06-01 00:00:00');

-- IDs and flags are INTEGER and sizes and weights NUMERIC, so the app's text comparisons (= '8.5', > '-1')
-- match numerically and whole values read back without ".0". Mshtctskd holds sheets per carton or skid.
CREATE TABLE tb_Product (ProductID INTEGER PRIMARY KEY, ProductNum INTEGER, BrandID INTEGER, UnitID INTEGER, CategoryID INTEGER, SurfaceID INTEGER, ColorID INTEGER, PaperTypeID INTEGER, PCTOtherID INTEGER, GRNDirectid INTEGER, BrightID INTEGER, RollDiameterID INTEGER, ItemWidth NUMERIC, ItemLength NUMERIC, BasisWgt NUMERIC, Wtpmsht NUMERIC, CTNSPalt INTEGER, PalletWeight NUMERIC, Grade TEXT, Mshtctskd INTEGER, UnitWeight NUMERIC, LINFTRoll INTEGER, GSM INTEGER, MaxNumber TEXT, DigitalPortfolio INTEGER, DigitalInkJet INTEGER, Active INTEGER, "3HP" INTEGER, FSC INTEGER, SFI INTEGER, ElGaurantee INTEGER, AcidFree INTEGER, ColorLok INTEGER, HPIndigo INTEGER, ProductDesc TEXT, RlsPBundle INTEGER, ColorPro INTEGER, ImageLok INTEGER, JamFree INTEGER, LastModifiedDate TEXT);
INSERT INTO tb_Product (ProductID, ProductNum, BrandID, UnitID, CategoryID, SurfaceID, ColorID, PaperTypeID, PCTOtherID, GRNDirectid, BrightID, RollDiameterID, ItemWidth, ItemLength, BasisWgt, Wtpmsht, CTNSPalt, PalletWeight, Grade, Mshtctskd, UnitWeight, LINFTRoll, GSM, MaxNumber, DigitalPortfolio, DigitalInkJet, Active, "3HP", FSC, SFI, ElGaurantee, AcidFree, ColorLok, HPIndigo, ProductDesc, RlsPBundle, ColorPro, ImageLok, JamFree, LastModifiedDate) VALUES
	(1, 100101, 1, 1, 10, 1, 1, 2, 1, 1, 1, 1, 8.5, 11, 20, 10, 40, 2000, 'NB20W', 5000, 50, NULL, 75, 'MX20101', 0, 0, 1, 0, 0, 1, 1, 0, 1, 0, 'Multipurpose Copy Paper', 0, 0, 0, 1, '2016-01-09 00:00:00'),
	(2, 100102, 1, 1, 10, 1, 1, 2, 1, 1, 3, 1, 8.5, 11, 24, 12, 40, 2400, 'NB24W', 5000, 60, NULL, 90, 'MX20102', 1, 0, 1, 0, 0, 1, 1, 1, 1, 0, 'Premium Laser Paper', 0, 0, 1, 1, '2016-01-09 00:00:00'),
	(3, 100103, 1, 1, 10, 1, 1, 2, 1, 1, 1, 1, 8.5, 11, 20, 10, 40, 2000, 'NB20W', 5000, 50, NULL, 75, 'MX20103', 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 'Multipurpose Copy Paper, 3-Hole Punched', 0, 0, 0, 1, '2016-01-09 00:00:00'),
	(4, 100104, 1, 1, 10, 1, 1, 2, 1, 1, 1, 1, 8.5, 14, 20, 12.7, 40, 2540, 'NB20W', 5000, 63.5, NULL, 75, 'MX20104', 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 'Multipurpose Copy Paper', 0, 0, 1, 0, '2016-01-09 00:00:00'),
	(5, 100105, 1, 3, 10, 1, 1, 2, 9, 1, 1, 1, 11, 17, 20, 20, 40, 2000, 'NB20W', 2500, 50, NULL, 75, 'MX20105', 0, 0, 1, 0, 1, 0, 1, 0, 0, 0, 'Multipurpose Copy Paper', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(6, 100106, 1, 1, 10, 1, 3, 1, 1, 1, 1, 1, 8.5, 11, 20, 10, 40, 2000, 'NB20AS', 5000, 50, NULL, 75, 'MX20106', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 'Colored Bond', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(7, 100107, 1, 1, 10, 1, 4, 1, 4, 1, 1, 1, 8.5, 11, 20, 10, 40, 2000, 'NB20CA', 5000, 50, NULL, 75, 'MX20107', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Colored Bond', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(8, 100108, 1, 2, 20, 1, 1, 2, 1, 1, 1, 1, 8.5, 11, 20, 10, 40, 2000, 'NB20W', 5000, 50, NULL, 75, 'MX20108', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 'Multipurpose Copy Paper, Bulk Pack', 0, 0, 0, 1, '2016-01-09 00:00:00'),
	(9, 100109, 1, 5, 30, 1, 1, 1, 1, 1, 1, 1, 17, 22, 20, 40, NULL, NULL, 'NB20W', 62000, 2480, NULL, 75, 'MX20109', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 'Bond Folio Sheets', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(10, 100110, 1, 5, 30, 1, 1, 1, 1, 1, 3, 1, 22, 34, 24, 96, NULL, NULL, 'NB24W', 26000, 2496, NULL, 90, 'MX20110', 1, 0, 1, 0, 0, 1, 0, 1, 0, 0, 'Laser Bond Folio Sheets', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(11, 100111, 1, 1, 10, 1, 1, 2, 8, 1, 2, 1, 8.5, 11, 20, 10, 40, 2000, 'NB20W', 5000, 50, NULL, 75, 'MX20111', 0, 0, 1, 0, 1, 0, 0, 0, 1, 0, 'Recycled Copy Paper', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(12, 100201, 2, 1, 10, 1, 1, 3, 2, 1, 3, 1, 8.5, 11, 60, 11.8, 40, 2360, 'HO60W', 5000, 59, NULL, 89, 'MX20201', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 'Offset Printing Paper', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(13, 100202, 2, 1, 10, 2, 1, 4, 5, 1, 3, 1, 8.5, 11, 60, 11.8, 40, 2360, 'HO60W', 5000, 59, NULL, 89, 'MX20202', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Opaque Text', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(14, 100203, 2, 3, 10, 1, 1, 4, 1, 1, 3, 1, 11, 17, 70, 27.6, 40, 2760, 'HO70W', 2500, 69, NULL, 104, 'MX20203', 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 'Opaque Text', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(15, 100204, 2, 5, 30, 1, 1, 3, 1, 1, 3, 1, 25, 38, 60, 120, NULL, NULL, 'HO60W', 20800, 2496, NULL, 89, 'MX20204', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 'Offset Printing Paper', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(16, 100205, 2, 5, 30, 1, 1, 3, 1, 1, 3, 1, 23, 35, 70, 118.6, NULL, NULL, 'HO70W', 21100, 2502, NULL, 104, 'MX20205', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 'Offset Printing Paper', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(17, 100206, 2, 5, 85, 2, 1, 4, 1, 1, 3, 1, 25, 38, 70, 140, NULL, NULL, 'HO70W', 17900, 2506, NULL, 104, 'MX20206', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Opaque Text, Split Skid', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(18, 100207, 2, 5, 30, 2, 6, 3, 4, 1, 1, 1, 25, 38, 60, 120, NULL, NULL, 'HO60NA', 20800, 2496, NULL, 89, 'MX20207', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Natural Offset', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(19, 100208, 2, 4, 80, 1, 1, 3, 1, 3, 3, 4, 38, NULL, 60, NULL, NULL, NULL, 'HO60W', NULL, 2090, 36300, 89, 'MX20208', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 'Web Offset Roll', 1, 0, 0, 0, '2016-01-09 00:00:00'),
	(20, 100301, 3, 1, 40, 1, 1, 5, 6, 1, 4, 1, 8.5, 11, 65, 23.4, 40, 1872, 'SC65W', 2000, 46.8, NULL, 176, 'MX20301', 1, 0, 1, 0, 1, 0, 0, 1, 0, 1, 'Digital Cover', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(21, 100302, 3, 1, 40, 1, 1, 5, 6, 1, 4, 1, 8.5, 11, 80, 28.8, 40, 2304, 'SC80W', 2000, 57.6, NULL, 216, 'MX20302', 1, 0, 1, 0, 1, 0, 0, 1, 0, 1, 'Digital Cover', 0, 1, 0, 0, '2016-01-09 00:00:00'),
	(22, 100303, 3, 1, 50, 1, 1, 6, 1, 1, 3, 1, 8.5, 11, 90, 21.6, 40, 1728, 'SC90W', 2000, 43.2, NULL, 163, 'MX20303', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Index Stock', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(23, 100304, 3, 1, 60, 2, 1, 7, 1, 1, 3, 1, 8.5, 11, 67, 19.5, 40, 1560, 'SC67W', 2000, 39, NULL, 147, 'MX20304', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Vellum Bristol', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(24, 100305, 3, 1, 40, 1, 1, 5, 1, 1, 4, 1, 11, 17, 100, 71.9, 40, 2876, 'SC100W', 1000, 71.9, NULL, 270, 'MX20305', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Cover Stock', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(25, 100306, 3, 5, 40, 1, 1, 5, 6, 2, 4, 1, 20, 26, 80, 160, NULL, NULL, 'SC80W', 15600, 2496, NULL, 216, 'MX20306', 1, 0, 1, 0, 1, 0, 0, 1, 0, 1, 'Digital Cover Folio Sheets', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(26, 100307, 3, 5, 50, 1, 1, 6, 1, 1, 3, 1, 25.5, 30.5, 110, 220, NULL, NULL, 'SC110W', 11400, 2508, NULL, 199, 'MX20307', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Index Folio Sheets', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(27, 100308, 3, 5, 60, 2, 5, 7, 1, 1, 1, 1, 22.5, 28.5, 100, 200, NULL, NULL, 'SC100IV', 12500, 2500, NULL, 219, 'MX20308', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Vellum Bristol Folio Sheets', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(28, 100401, 4, 1, 10, 1, 2, 8, 7, 1, 4, 1, 8.5, 11, 80, 15.7, 40, 2512, 'PD80BW', 4000, 62.8, NULL, 118, 'MX20401', 1, 0, 1, 0, 1, 0, 0, 1, 0, 1, 'Color Laser Text', 0, 1, 0, 0, '2016-01-09 00:00:00'),
	(29, 100402, 4, 1, 10, 1, 2, 8, 1, 1, 4, 1, 8.5, 11, 100, 19.7, 40, 2364, 'PD100BW', 3000, 59.1, NULL, 148, 'MX20402', 1, 0, 1, 0, 0, 0, 0, 1, 0, 1, 'Color Laser Text', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(30, 100403, 4, 1, 10, 3, 2, 8, 1, 1, 4, 1, 8.5, 11, 80, 15.7, 40, 2512, 'PD80BW', 4000, 62.8, NULL, 118, 'MX20403', 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 'Gloss Digital Text', 0, 1, 0, 0, '2016-01-09 00:00:00'),
	(31, 100404, 4, 3, 10, 3, 2, 8, 1, 1, 4, 1, 12, 18, 100, 45.5, 40, 2728, 'PD100BW', 1500, 68.2, NULL, 148, 'MX20404', 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 'Gloss Digital Text', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(32, 100405, 4, 5, 30, 4, 2, 8, 1, 2, 4, 1, 19, 25, 80, 80, NULL, NULL, 'PD80BW', 31000, 2480, NULL, 118, 'MX20405', 1, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Silk Digital Text Folio Sheets', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(33, 100406, 4, 5, 30, 3, 2, 8, 1, 2, 4, 1, 19, 25, 100, 100, NULL, NULL, 'PD100BW', 25000, 2500, NULL, 148, 'MX20406', 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 'Gloss Digital Text Folio Sheets', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(34, 100407, 4, 4, 80, 5, 2, 9, 1, 3, 3, 4, 20, NULL, 60, NULL, NULL, NULL, 'PD60BW', NULL, 1100, 36300, 89, 'MX20407', 0, 1, 1, 0, 0, 0, 0, 0, 1, 0, 'Inkjet Production Roll', 1, 0, 0, 0, '2016-01-09 00:00:00'),
	(35, 100408, 4, 4, 80, 5, 2, 9, 6, 3, 4, 4, 20, NULL, 80, NULL, NULL, NULL, 'PD80BW', NULL, 1100, 27200, 118, 'MX20408', 1, 1, 1, 0, 1, 0, 0, 0, 1, 0, 'Inkjet Production Roll', 1, 0, 0, 0, '2016-01-09 00:00:00'),
	(36, 100501, 5, 4, 80, 1, 1, 3, 4, 3, 1, 2, 25, NULL, 50, NULL, NULL, NULL, 'MR50W', NULL, 875, 27700, 74, 'MX20501', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 'Web Offset Roll', 1, 0, 0, 0, '2016-01-09 00:00:00'),
	(37, 100502, 5, 4, 80, 1, 1, 3, 2, 3, 3, 4, 35, NULL, 60, NULL, NULL, NULL, 'MR60W', NULL, 1925, 36300, 89, 'MX20502', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 'Web Offset Roll', 1, 0, 0, 0, '2016-01-09 00:00:00'),
	(38, 100503, 5, 4, 80, 2, 1, 4, 1, 3, 3, 4, 38, NULL, 70, NULL, NULL, NULL, 'MR70W', NULL, 2090, 31100, 104, 'MX20503', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 'Opaque Web Roll', 1, 0, 0, 0, '2016-01-09 00:00:00'),
	(39, 100504, 5, 4, 80, 1, 1, 1, 1, 3, 1, 2, 8.5, NULL, 20, NULL, NULL, NULL, 'MR20W', NULL, 300, 27500, 75, 'MX20504', 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 'Narrow Bond Roll', 2, 0, 0, 0, '2016-01-09 00:00:00'),
	(40, 100505, 5, 5, 30, 1, 1, 3, 10, 1, 1, 1, 25, 38, 50, 100, NULL, NULL, 'MR50W', 25000, 2500, NULL, 74, 'MX20505', 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 'Offset Folio Sheets', 0, 0, 0, 0, '2016-01-09 00:00:00'),
	(41, 100601, 6, 1, 10, 2, 5, 3, 1, 1, 1, 1, 8.5, 11, 70, 13.8, 40, 2760, 'LT70IV', 5000, 69, NULL, 104, 'MX20601', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'Text Paper (Discontinued)', 0, 0, 0, 0, '2016-01-09 00:00:00');
COMMIT;
