/* minilib 1.0.2 - a tiny file posing as an open-source library for the SCA stand-in.
   Its SHA-1 is listed in src/main/resources/stub/sca/libraries.json. */
function pad(text, width) {
	while (text.length < width) {
		text = " " + text;
	}
	return text;
}
