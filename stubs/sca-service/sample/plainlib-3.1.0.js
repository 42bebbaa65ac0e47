/* plainlib 3.1.0 - a tiny file posing as an open-source library with no known vulnerability,
   for the SCA stand-in. Its SHA-1 is listed in src/main/resources/stub/sca/libraries.json. */
function first(list) {
	return list.length > 0 ? list[0] : null;
}
