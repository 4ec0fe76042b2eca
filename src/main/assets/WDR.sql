-- Sample data. Which rows serve which case:
--  content  report only: 1,3,5 | data only: 6,8 | both: 2,4,7
--           key message: 1 (report), 6 (data only)
--           types: 1,7 Text; 2,8 Figure; 3 Box; 4 Table; 5 Photo; 6 Map
--           citation_string NULL: 3 | apostrophe in search_string: 7
--           section 2 has three report rows (3,4,5)
--  sections 1 Part; 2,3 Chapter
--  keywords 1 concept, 2 country, 3 section, 4 region (with articles)
--           5 e-learning + 6 Energy (both group under E), 7 Zoning: no articles
--  topics   1: report 2,3,4 / data 2,4; 2: report 1,7 / data 6,7,8
--           topic 1 links are stored out of section order (3 before 2)
--  multimedia 1 video (youtu), 2 (app), 3 podcast
PRAGMA user_version = 1;
CREATE TABLE sections(id INTEGER PRIMARY KEY, short_title TEXT NOT NULL, full_title TEXT NOT NULL, section_type TEXT NOT NULL, abbreviation TEXT NOT NULL, tint_color TEXT, icon_name TEXT NOT NULL);
INSERT INTO sections VALUES
(1,'Overview','Part 1: Overview','Part','P1','#1f77b4','section_1'),
(2,'Access','Chapter 1: Access to services','Chapter','C1','#2ca02c','section_2'),
(3,'Skills','Chapter 2: Skills and learning','Chapter','C2','#d62728','section_3');
CREATE TABLE content(id INTEGER PRIMARY KEY, content_type TEXT NOT NULL, section_id INTEGER NOT NULL, title TEXT NOT NULL, citation_string TEXT, blurb TEXT NOT NULL, in_report INTEGER NOT NULL, in_data INTEGER NOT NULL, is_key_message INTEGER NOT NULL, pdf_start_pg INTEGER NOT NULL, report_start_pg INTEGER NOT NULL, report_end_pg INTEGER NOT NULL, data_url1 TEXT, data_filename1 TEXT, data_url2 TEXT, data_filename2 TEXT, search_string TEXT NOT NULL);
INSERT INTO content VALUES
(1,'Text',1,'Introduction','Sample Report','A short overview of the sample report.',1,0,1,1,1,2,NULL,NULL,NULL,NULL,'introduction a short overview of the sample report'),
(2,'Figure',1,'Growth of connections','Sample Report','Connections grew each year.',1,1,0,2,2,2,'https://data.example.org/1','data1.csv',NULL,NULL,'growth of connections connections grew each year'),
(3,'Box',2,'Community centres',NULL,'Shared centres offer access.',1,0,0,2,3,3,NULL,NULL,NULL,NULL,'community centres shared centres offer access'),
(4,'Table',2,'Coverage by region','Sample Report','Coverage differs by region.',1,1,0,3,4,4,'https://data.example.org/1','data1.csv','https://data.example.org/2','data2.csv','coverage by region coverage differs by region'),
(5,'Photo',2,'Market day','Sample Report','A busy market in a small town.',1,0,0,3,5,5,NULL,NULL,NULL,NULL,'market day a busy market in a small town'),
(6,'Map',3,'Skills map','Sample Report','Skills vary across areas.',0,1,1,4,6,6,'https://data.example.org/2','data2.csv',NULL,NULL,'skills map skills vary across areas'),
(7,'Text',3,'People''s skills survey','Sample Report','What people''s skills look like.',1,1,0,4,7,8,NULL,NULL,NULL,NULL,'people''s skills survey what people''s skills look like'),
(8,'Figure',3,'Training hours','Sample Report','Hours of training per year.',0,1,0,4,9,9,'https://data.example.org/1','data1.csv',NULL,NULL,'training hours hours of training per year');
CREATE TABLE keywords(id INTEGER PRIMARY KEY, title TEXT NOT NULL, is_concept INTEGER NOT NULL, is_country INTEGER NOT NULL, is_section INTEGER NOT NULL, is_region INTEGER NOT NULL, in_report INTEGER NOT NULL, in_data INTEGER NOT NULL);
INSERT INTO keywords VALUES
(1,'Broadband',1,0,0,0,1,1),
(2,'Northland',0,1,0,0,1,1),
(3,'Overview',0,0,1,0,1,1),
(4,'Southern Region',0,0,0,1,1,1),
(5,'e-learning',1,0,0,0,1,1),
(6,'Energy',1,0,0,0,1,0),
(7,'Zoning',1,0,0,0,1,0);
CREATE TABLE content_keywords(content_id INTEGER NOT NULL, keyword_id INTEGER NOT NULL);
INSERT INTO content_keywords VALUES (2,1),(4,1),(3,2),(6,2),(1,3),(2,3),(4,4),(8,4),(7,5),(5,6);
CREATE TABLE topics(id INTEGER PRIMARY KEY, title TEXT NOT NULL, in_report INTEGER NOT NULL, in_data INTEGER NOT NULL, report_count INTEGER NOT NULL, data_count INTEGER NOT NULL);
INSERT INTO topics VALUES (1,'Connectivity',1,1,3,2),(2,'Learning',1,1,2,3);
CREATE TABLE content_topics(content_id INTEGER NOT NULL, topic_id INTEGER NOT NULL);
INSERT INTO content_topics VALUES (3,1),(2,1),(4,1),(1,2),(6,2),(7,2),(8,2);
CREATE TABLE multimedia(id INTEGER PRIMARY KEY, title TEXT NOT NULL, image_name TEXT NOT NULL, url TEXT NOT NULL);
INSERT INTO multimedia VALUES
(1,'Sample video','media1','https://youtu.example.com/watch?v=abc'),
(2,'Reader companion (app)','media2','https://apps.example.com/companion'),
(3,'Sample podcast','media3','https://podcasts.example.org/episode1');
