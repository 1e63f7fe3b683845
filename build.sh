set -e
mvn -q dependency:copy-dependencies
cd target
npm i -s @capacitor/android@6.2.1
capacitor=node_modules/@capacitor/android/capacitor/src/main
packages=com.getcapacitor.android
libraries=
for aar in dependency/*.aar; do
  name=${aar%.aar}
  unzip -qo $aar -d $name
  unzip -qo $name/classes.jar -d classes
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $name/AndroidManifest.xml)
  [ -d $name/res ] || continue
  aapt2 compile --dir $name/res -o $name.zip
  libraries="$libraries -R $name.zip"
done
aapt2 compile --dir $capacitor/res -o capacitor.zip
aapt2 compile --dir ../src/main/res -o app.zip
aapt2 link -o app.ap_ --manifest ../src/main/AndroidManifest.xml -I dependency/android-all-*.jar \
  --auto-add-overlay $libraries -R capacitor.zip -R app.zip -A ../src/main/assets -A $capacitor/assets \
  --java gen --extra-packages $packages
rm gen/com/gardaria/mdv/R.java
javac -d classes -cp "dependency/*:classes" $(find ../src gen $capacitor/java -name '*.java')
cd ..
java -cp "target/dependency/*:target/classes:src/test/resources" org.junit.runner.JUnitCore com.gardaria.mdv.MainActivityTest
