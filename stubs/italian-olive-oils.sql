-- Sample table for ResultSetMDSTest, made for these runs (not a published data set): schema gluc and
-- table "Italian Olive Oils", 40 oils in three groups by region, with the eight fatty-acid columns
-- that the program's query names (hundredths of a percent). stubs/postgres-setup.sh loads it with
-- psql, passing the login role as the variable role; loading it again replaces the table.
CREATE SCHEMA IF NOT EXISTS gluc;
DROP TABLE IF EXISTS gluc."Italian Olive Oils";
CREATE TABLE gluc."Italian Olive Oils" (
    "region" text,
    "palmitic" integer,
    "palmitoleic" integer,
    "stearic" integer,
    "oleic" integer,
    "linoleic" integer,
    "linolenic" integer,
    "arachidic" integer,
    "eicosenoic" integer
);
COPY gluc."Italian Olive Oils" ("region", "palmitic", "palmitoleic", "stearic", "oleic", "linoleic", "linolenic", "arachidic", "eicosenoic") FROM stdin;
South	1345	161	238	6981	1051	65	58	30
South	1364	164	223	6890	1016	67	61	29
South	1402	166	233	7065	1021	62	60	29
South	1317	157	221	6980	1045	67	60	30
South	1350	162	229	6876	1092	68	62	30
South	1330	157	226	6759	1072	64	62	30
South	1399	164	221	6837	1084	65	62	30
South	1304	162	235	6871	1015	64	62	31
South	1309	157	223	6754	1075	63	60	30
South	1317	163	223	7080	1018	65	59	29
South	1401	164	226	7216	1026	64	62	30
South	1307	166	225	6865	1073	64	59	29
South	1306	161	225	7057	1039	65	62	30
South	1358	165	224	6806	1084	67	59	29
Sardinia	1121	104	224	7563	1237	30	84	3
Sardinia	1059	104	225	7419	1177	31	86	3
Sardinia	1071	102	222	7141	1206	31	86	3
Sardinia	1137	98	221	7165	1195	29	83	3
Sardinia	1106	97	227	7528	1246	30	86	3
Sardinia	1068	96	221	7540	1219	31	82	3
Sardinia	1098	102	227	7592	1159	30	87	3
Sardinia	1121	102	235	7542	1186	30	88	3
Sardinia	1093	102	237	7343	1212	30	86	3
Sardinia	1063	101	239	7522	1222	30	87	3
Sardinia	1095	103	222	7446	1155	30	85	3
Sardinia	1117	100	232	7546	1177	29	84	3
Sardinia	1074	97	237	7393	1194	31	84	3
North	1025	80	225	8058	670	30	40	2
North	1019	80	226	8018	661	31	39	2
North	1046	79	215	7746	657	30	39	2
North	1090	80	213	7508	669	29	41	2
North	1034	82	212	7573	648	29	41	2
North	1020	77	222	7767	657	30	41	2
North	1065	78	220	7600	625	30	41	2
North	1031	79	223	7813	656	31	40	2
North	1084	77	228	7939	631	30	40	2
North	1040	80	227	7985	673	30	40	2
North	1069	82	222	7936	635	31	42	2
North	1053	82	217	8056	669	30	39	2
North	1054	82	220	7506	666	29	41	2
\.
GRANT USAGE ON SCHEMA gluc TO :"role";
GRANT SELECT ON gluc."Italian Olive Oils" TO :"role";
