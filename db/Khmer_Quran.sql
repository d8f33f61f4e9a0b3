-- Builds src/main/assets/Khmer_Quran.db: sqlite3 src/main/assets/Khmer_Quran.db < db/Khmer_Quran.sql
-- Db_ManagerEc reads tbl_KhmerQuran by column position: 1 Sura_ID, 2 Ayah_ID, 3 Surah_Name, 4 Arabic, 5 Khmer.
-- The Khmer lines are placeholders ("Khmer translation sura:ayah"), not the translation.
CREATE TABLE tbl_KhmerQuran (id INTEGER PRIMARY KEY, Sura_ID INTEGER, Ayah_ID INTEGER, Surah_Name TEXT, Arabic TEXT, Khmer TEXT);
CREATE TABLE tbl_bookmarks (id INTEGER PRIMARY KEY AUTOINCREMENT, surah_no INTEGER, ayah_no INTEGER, list_pos INTEGER);
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (1, 1, 'الفاتحة', 'بسم الله الرحمن الرحيم', 'ការបកប្រែជាភាសាខ្មែរ 1:1');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (1, 2, 'الفاتحة', 'الحمد لله رب العالمين', 'ការបកប្រែជាភាសាខ្មែរ 1:2');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (1, 3, 'الفاتحة', 'الرحمن الرحيم', 'ការបកប្រែជាភាសាខ្មែរ 1:3');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (1, 4, 'الفاتحة', 'مالك يوم الدين', 'ការបកប្រែជាភាសាខ្មែរ 1:4');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (1, 5, 'الفاتحة', 'إياك نعبد وإياك نستعين', 'ការបកប្រែជាភាសាខ្មែរ 1:5');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (1, 6, 'الفاتحة', 'اهدنا الصراط المستقيم', 'ការបកប្រែជាភាសាខ្មែរ 1:6');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (1, 7, 'الفاتحة', 'صراط الذين أنعمت عليهم غير المغضوب عليهم ولا الضالين', 'ការបកប្រែជាភាសាខ្មែរ 1:7');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (112, 1, 'الإخلاص', 'قل هو الله أحد', 'ការបកប្រែជាភាសាខ្មែរ 112:1');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (112, 2, 'الإخلاص', 'الله الصمد', 'ការបកប្រែជាភាសាខ្មែរ 112:2');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (112, 3, 'الإخلاص', 'لم يلد ولم يولد', 'ការបកប្រែជាភាសាខ្មែរ 112:3');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (112, 4, 'الإخلاص', 'ولم يكن له كفوا أحد', 'ការបកប្រែជាភាសាខ្មែរ 112:4');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (113, 1, 'الفلق', 'قل أعوذ برب الفلق', 'ការបកប្រែជាភាសាខ្មែរ 113:1');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (113, 2, 'الفلق', 'من شر ما خلق', 'ការបកប្រែជាភាសាខ្មែរ 113:2');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (113, 3, 'الفلق', 'ومن شر غاسق إذا وقب', 'ការបកប្រែជាភាសាខ្មែរ 113:3');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (113, 4, 'الفلق', 'ومن شر النفاثات في العقد', 'ការបកប្រែជាភាសាខ្មែរ 113:4');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (113, 5, 'الفلق', 'ومن شر حاسد إذا حسد', 'ការបកប្រែជាភាសាខ្មែរ 113:5');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (114, 1, 'الناس', 'قل أعوذ برب الناس', 'ការបកប្រែជាភាសាខ្មែរ 114:1');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (114, 2, 'الناس', 'ملك الناس', 'ការបកប្រែជាភាសាខ្មែរ 114:2');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (114, 3, 'الناس', 'إله الناس', 'ការបកប្រែជាភាសាខ្មែរ 114:3');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (114, 4, 'الناس', 'من شر الوسواس الخناس', 'ការបកប្រែជាភាសាខ្មែរ 114:4');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (114, 5, 'الناس', 'الذي يوسوس في صدور الناس', 'ការបកប្រែជាភាសាខ្មែរ 114:5');
INSERT INTO tbl_KhmerQuran (Sura_ID, Ayah_ID, Surah_Name, Arabic, Khmer) VALUES (114, 6, 'الناس', 'من الجنة والناس', 'ការបកប្រែជាភាសាខ្មែរ 114:6');
